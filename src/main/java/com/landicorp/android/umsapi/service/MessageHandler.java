/*
 * Declares Handler's public methods one for one, with the same names, parameters and return types,
 * so a caller can work against either ImmediateDispatcher, which forwards each call to a real
 * Handler, or IdleDispatcher, which holds the work in a queue.
 */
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

    Message obtainMessage(int what);

    Message obtainMessage(int what, int arg1, int arg2);

    Message obtainMessage(int what, int arg1, int arg2, Object obj);

    Message obtainMessage(int what, Object obj);

    void dispatchMessage(Message message);

    void dump(Printer printer, String prefix);

    void removeCallbacksAndMessages(Object obj);

    void removeCallbacks(Runnable runnable, Object obj);

    void removeCallbacks(Runnable runnable);

    void removeMessages(int what, Object obj);

    void removeMessages(int what);

    boolean sendEmptyMessageDelayed(int what, long delayMillis);

    boolean sendMessageDelayed(Message message, long delayMillis);

    boolean post(Runnable runnable);

    /**
     * uptimeMillis here and in the other AtTime methods is an absolute time on the
     * SystemClock.uptimeMillis clock, while the Delayed methods take a delay from now.
     */
    boolean postAtTime(Runnable runnable, long uptimeMillis);

    boolean postAtTime(Runnable runnable, Object obj, long uptimeMillis);

    boolean postAtFrontOfQueue(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    Looper getLooper();

    boolean sendEmptyMessage(int what);

    boolean sendEmptyMessageAtTime(int what, long uptimeMillis);

    boolean sendMessage(Message message);

    boolean sendMessageAtTime(Message message, long uptimeMillis);

    boolean sendMessageAtFrontOfQueue(Message message);

    boolean hasMessages(int what, Object obj);

    boolean hasMessages(int what);
}
