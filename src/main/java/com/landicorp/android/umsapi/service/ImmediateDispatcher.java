/*
 * Implements MessageHandler by forwarding every call, with its arguments and result unchanged, to
 * the Handler held by the HandlerDispatcher it was built with. It also owns the two operations on
 * that dispatcher's shared queue of IdleDispatcher.Pending records, which IdleDispatcher fills
 * while paused: clearPending discards them and flushPending hands them to the Handler. Since
 * IdleDispatcher extends this class, the paused state inherits both operations and every call it
 * does not override.
 */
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
    /**
     * IdleDispatcher keeps its own reference to the same dispatcher, so both states see one queue
     * and one Handler.
     */
    private final HandlerDispatcher dispatcher;

    ImmediateDispatcher(HandlerDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    void clearPending()
    {
        // Discards held work without running it; a cleared record is never sent.
        dispatcher.queue.clear();
    }

    /**
     * Sends each held message to the Handler at the time it was meant for, in the order held.
     */
    void flushPending()
    {
        // Reads a snapshot of the queue, then clears the queue once the snapshot has been resent.
        for(Object pending : new ArrayList(dispatcher.queue))
        {
            IdleDispatcher.Pending held = (IdleDispatcher.Pending)pending;
            // Passing the stored absolute uptime keeps the intended timing: with the clock at
            // 1200, a record due at 1000 is overdue and runs as soon as the looper reaches it, one
            // due at 1500 waits 300 ms, and one stored with 0 by a front-of-queue call sorts ahead
            // of both. The boolean result of each send is not kept.
            dispatcher.handler.sendMessageAtTime(held.message, held.uptime);
        }
        dispatcher.queue.clear();
    }

    @Override
    public Message obtainMessage() { return dispatcher.handler.obtainMessage(); }

    @Override
    public Message obtainMessage(int what) { return dispatcher.handler.obtainMessage(what); }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2) { return dispatcher.handler.obtainMessage(what, arg1, arg2); }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2, Object obj) { return dispatcher.handler.obtainMessage(what, arg1, arg2, obj); }

    @Override
    public Message obtainMessage(int what, Object obj) { return dispatcher.handler.obtainMessage(what, obj); }

    /**
     * Handler.dispatchMessage handles the message at once on the calling thread; it does not
     * enqueue it.
     */
    @Override
    public void dispatchMessage(Message message) { dispatcher.handler.dispatchMessage(message); }

    @Override
    public void dump(Printer printer, String prefix) { dispatcher.handler.dump(printer, prefix); }

    @Override
    public void removeCallbacksAndMessages(Object obj) { dispatcher.handler.removeCallbacksAndMessages(obj); }

    @Override
    public void removeCallbacks(Runnable runnable, Object obj) { dispatcher.handler.removeCallbacks(runnable, obj); }

    @Override
    public void removeCallbacks(Runnable runnable) { dispatcher.handler.removeCallbacks(runnable); }

    @Override
    public void removeMessages(int what, Object obj) { dispatcher.handler.removeMessages(what, obj); }

    @Override
    public void removeMessages(int what) { dispatcher.handler.removeMessages(what); }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) { return dispatcher.handler.sendEmptyMessageDelayed(what, delayMillis); }

    @Override
    public boolean sendMessageDelayed(Message message, long delayMillis) { return dispatcher.handler.sendMessageDelayed(message, delayMillis); }

    @Override
    public boolean post(Runnable runnable) { return dispatcher.handler.post(runnable); }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) { return dispatcher.handler.postAtTime(runnable, uptimeMillis); }

    @Override
    public boolean postAtTime(Runnable runnable, Object obj, long uptimeMillis) { return dispatcher.handler.postAtTime(runnable, obj, uptimeMillis); }

    /**
     * Unlike IdleDispatcher, which holds it, this puts the runnable ahead of everything already
     * queued in the Handler's looper.
     */
    @Override
    public boolean postAtFrontOfQueue(Runnable runnable) { return dispatcher.handler.postAtFrontOfQueue(runnable); }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) { return dispatcher.handler.postDelayed(runnable, delayMillis); }

    @Override
    public Looper getLooper() { return dispatcher.handler.getLooper(); }

    @Override
    public boolean sendEmptyMessage(int what) { return dispatcher.handler.sendEmptyMessage(what); }

    @Override
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) { return dispatcher.handler.sendEmptyMessageAtTime(what, uptimeMillis); }

    @Override
    public boolean sendMessage(Message message) { return dispatcher.handler.sendMessage(message); }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) { return dispatcher.handler.sendMessageAtTime(message, uptimeMillis); }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message message) { return dispatcher.handler.sendMessageAtFrontOfQueue(message); }

    @Override
    public boolean hasMessages(int what, Object obj) { return dispatcher.handler.hasMessages(what, obj); }

    @Override
    public boolean hasMessages(int what) { return dispatcher.handler.hasMessages(what); }
}
