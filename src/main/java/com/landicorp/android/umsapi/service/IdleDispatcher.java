/*
 * Replaces each Handler send or post with a Pending record in the dispatcher's shared queue,
 * stamped with the absolute uptime it was due: now for immediate calls, now plus the delay for
 * delayed ones, the given time for AtTime calls and 0 for front-of-queue calls. Runnables are
 * first wrapped into Messages aimed at the dispatcher's Handler, so one record type holds both
 * kinds of work. dump and getLooper are not overridden and still reach the Handler through
 * ImmediateDispatcher.
 */
package com.landicorp.android.umsapi.service;

import android.os.Message;
import android.os.SystemClock;

import java.util.Iterator;

/**
 * The paused state: messages are still obtained from the Handler, but work is held in the dispatcher's queue instead of reaching the Handler, and
 * removals and queries act on what is held. resume decides, by mode, whether it is replayed.
 */
class IdleDispatcher
    extends ImmediateDispatcher
{
    /**
     * A held message and the uptime it was meant to run at.
     */
    static class Pending
    {
        final Message message;
        final long uptime;

        Pending(Message message, long uptime)
        {
            this.message = message;
            this.uptime = uptime;
        }
    }

    private final HandlerDispatcher dispatcher;

    IdleDispatcher(HandlerDispatcher dispatcher)
    {
        super(dispatcher);
        this.dispatcher = dispatcher;
    }

    private boolean hold(Message message, long uptime)
    {
        // Always reports success, because nothing reaches the Handler until replay.
        dispatcher.queue.add(new Pending(message, uptime));
        return true;
    }

    private Message wrap(Runnable runnable, Object obj)
    {
        // Message.obtain with the Handler and the runnable sets both target and callback, so
        // replay delivers to the same Handler and match can find the runnable through getCallback;
        // obj is stored so the obj overloads can match it.
        Message message = Message.obtain(dispatcher.handler, runnable);
        message.obj = obj;
        return message;
    }

    private static long now()
    {
        return SystemClock.uptimeMillis();
    }

    /**
     * Drops or finds held messages: runnable null matches messages by what, otherwise posts of
     * that runnable; obj null matches any object.
     */
    private boolean match(Runnable runnable, Integer what, Object obj, boolean drop)
    {
        boolean found = false;
        // Walks the held records in order and removes through the iterator, so dropping while
        // scanning does not upset the loop.
        for(Iterator it = dispatcher.queue.iterator(); it.hasNext();)
        {
            Message message = ((Pending)it.next()).message;
            // Objects match by identity. For removeMessages(5), runnable and obj are null, so a
            // held message matches when it has no callback and what 5; a held post is kept because
            // it has a callback. With runnable and what both null, every held message with the
            // object matches, so removeCallbacksAndMessages(null) empties the queue.
            boolean same = (obj == null || message.obj == obj)
                && (runnable == null ? what == null || (message.getCallback() == null && message.what == what)
                                     : message.getCallback() == runnable);
            if(same)
            {
                found = true;
                if(drop)
                    it.remove();
            }
        }
        return found;
    }

    /**
     * Even a direct dispatch is held, due now, instead of running at once.
     */
    @Override
    public void dispatchMessage(Message message) { hold(message, now()); }

    @Override
    public void removeCallbacksAndMessages(Object obj) { match(null, null, obj, true); }

    @Override
    public void removeCallbacks(Runnable runnable, Object obj) { match(runnable, null, obj, true); }

    @Override
    public void removeCallbacks(Runnable runnable) { match(runnable, null, null, true); }

    @Override
    public void removeMessages(int what, Object obj) { match(null, what, obj, true); }

    @Override
    public void removeMessages(int what) { match(null, what, null, true); }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) { return hold(obtainMessage(what), now() + delayMillis); }

    @Override
    public boolean sendMessageDelayed(Message message, long delayMillis) { return hold(message, now() + delayMillis); }

    @Override
    public boolean post(Runnable runnable) { return hold(wrap(runnable, null), now()); }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) { return hold(wrap(runnable, null), uptimeMillis); }

    @Override
    public boolean postAtTime(Runnable runnable, Object obj, long uptimeMillis) { return hold(wrap(runnable, obj), uptimeMillis); }

    /**
     * Stamped 0, so when replayed with sendMessageAtTime it sorts ahead of every record due at a
     * later uptime.
     */
    @Override
    public boolean postAtFrontOfQueue(Runnable runnable) { return hold(wrap(runnable, null), 0); }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) { return hold(wrap(runnable, null), now() + delayMillis); }

    @Override
    public boolean sendEmptyMessage(int what) { return hold(obtainMessage(what), now()); }

    @Override
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) { return hold(obtainMessage(what), uptimeMillis); }

    @Override
    public boolean sendMessage(Message message) { return hold(message, now()); }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) { return hold(message, uptimeMillis); }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message message) { return hold(message, 0); }

    @Override
    public boolean hasMessages(int what, Object obj) { return match(null, what, obj, false); }

    @Override
    public boolean hasMessages(int what) { return match(null, what, null, false); }
}
