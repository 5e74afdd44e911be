package com.landicorp.android.umsapi.service;

import android.os.Looper;
import android.os.Message;
import android.util.Printer;

/**
 * The calls of android.os.Handler, so that a dispatcher can route them elsewhere.
 */
public interface MessageHandler
{
    Message obtainMessage();

    Message obtainMessage(int i);

    Message obtainMessage(int i, int j, int k);

    Message obtainMessage(int i, int j, int k, Object obj);

    Message obtainMessage(int i, Object obj);

    void dispatchMessage(Message message);

    void dump(Printer printer, String s);

    void removeCallbacksAndMessages(Object obj);

    void removeCallbacks(Runnable runnable, Object obj);

    void removeCallbacks(Runnable runnable);

    void removeMessages(int i, Object obj);

    void removeMessages(int i);

    boolean sendEmptyMessageDelayed(int i, long l);

    boolean sendMessageDelayed(Message message, long l);

    boolean post(Runnable runnable);

    boolean postAtTime(Runnable runnable, long l);

    boolean postAtTime(Runnable runnable, Object obj, long l);

    boolean postAtFrontOfQueue(Runnable runnable);

    boolean postDelayed(Runnable runnable, long l);

    Looper getLooper();

    boolean sendEmptyMessage(int i);

    boolean sendEmptyMessageAtTime(int i, long l);

    boolean sendMessage(Message message);

    boolean sendMessageAtTime(Message message, long l);

    boolean sendMessageAtFrontOfQueue(Message message);

    boolean hasMessages(int i, Object obj);

    boolean hasMessages(int i);
}
