package com.landicorp.android.umsapi.service;

import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import java.util.ArrayList;

/**
 * The running state: every call goes straight to the dispatcher's Handler. The work held while
 * paused (the dispatcher's queue) is replayed by flushPending.
 */
class ImmediateDispatcher
    implements MessageHandler
{
    private final HandlerDispatcher dispatcher;

    ImmediateDispatcher(HandlerDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    void clearPending()
    {
        dispatcher.queue.clear();
    }

    /**
     * Sends each held message to the Handler at the time it was meant for, in the order held.
     */
    void flushPending()
    {
        for(Object pending : new ArrayList(dispatcher.queue))
        {
            IdleDispatcher.Pending held = (IdleDispatcher.Pending)pending;
            dispatcher.handler.sendMessageAtTime(held.message, held.uptime);
        }
        dispatcher.queue.clear();
    }

    @Override
    public Message obtainMessage() { return dispatcher.handler.obtainMessage(); }

    @Override
    public Message obtainMessage(int i) { return dispatcher.handler.obtainMessage(i); }

    @Override
    public Message obtainMessage(int i, int j, int k) { return dispatcher.handler.obtainMessage(i, j, k); }

    @Override
    public Message obtainMessage(int i, int j, int k, Object obj) { return dispatcher.handler.obtainMessage(i, j, k, obj); }

    @Override
    public Message obtainMessage(int i, Object obj) { return dispatcher.handler.obtainMessage(i, obj); }

    @Override
    public void dispatchMessage(Message message) { dispatcher.handler.dispatchMessage(message); }

    @Override
    public void dump(Printer printer, String s) { dispatcher.handler.dump(printer, s); }

    @Override
    public void removeCallbacksAndMessages(Object obj) { dispatcher.handler.removeCallbacksAndMessages(obj); }

    @Override
    public void removeCallbacks(Runnable runnable, Object obj) { dispatcher.handler.removeCallbacks(runnable, obj); }

    @Override
    public void removeCallbacks(Runnable runnable) { dispatcher.handler.removeCallbacks(runnable); }

    @Override
    public void removeMessages(int i, Object obj) { dispatcher.handler.removeMessages(i, obj); }

    @Override
    public void removeMessages(int i) { dispatcher.handler.removeMessages(i); }

    @Override
    public boolean sendEmptyMessageDelayed(int i, long l) { return dispatcher.handler.sendEmptyMessageDelayed(i, l); }

    @Override
    public boolean sendMessageDelayed(Message message, long l) { return dispatcher.handler.sendMessageDelayed(message, l); }

    @Override
    public boolean post(Runnable runnable) { return dispatcher.handler.post(runnable); }

    @Override
    public boolean postAtTime(Runnable runnable, long l) { return dispatcher.handler.postAtTime(runnable, l); }

    @Override
    public boolean postAtTime(Runnable runnable, Object obj, long l) { return dispatcher.handler.postAtTime(runnable, obj, l); }

    @Override
    public boolean postAtFrontOfQueue(Runnable runnable) { return dispatcher.handler.postAtFrontOfQueue(runnable); }

    @Override
    public boolean postDelayed(Runnable runnable, long l) { return dispatcher.handler.postDelayed(runnable, l); }

    @Override
    public Looper getLooper() { return dispatcher.handler.getLooper(); }

    @Override
    public boolean sendEmptyMessage(int i) { return dispatcher.handler.sendEmptyMessage(i); }

    @Override
    public boolean sendEmptyMessageAtTime(int i, long l) { return dispatcher.handler.sendEmptyMessageAtTime(i, l); }

    @Override
    public boolean sendMessage(Message message) { return dispatcher.handler.sendMessage(message); }

    @Override
    public boolean sendMessageAtTime(Message message, long l) { return dispatcher.handler.sendMessageAtTime(message, l); }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message message) { return dispatcher.handler.sendMessageAtFrontOfQueue(message); }

    @Override
    public boolean hasMessages(int i, Object obj) { return dispatcher.handler.hasMessages(i, obj); }

    @Override
    public boolean hasMessages(int i) { return dispatcher.handler.hasMessages(i); }
}
