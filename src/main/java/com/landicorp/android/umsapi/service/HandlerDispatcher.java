/*
 * Acts as an Android Handler that can switch between live dispatch and a paused state. Every
 * Handler-style call is forwarded to whichever delegate is current: the immediate dispatcher after
 * construction and after resume, the idle dispatcher after pause. pause first drops all callbacks
 * and messages from the underlying handler, and resume flushes the immediate dispatcher's pending
 * work before it takes over again. The mode fixed at construction decides whether pending work is
 * discarded at pause, at resume or not at all.
 */
package com.landicorp.android.umsapi.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import java.util.LinkedList;
import java.util.List;

public class HandlerDispatcher
    implements MessageHandler
{

    public HandlerDispatcher()
    {
        // Defaults to MODE_SYNC, with the underlying handler bound to the main looper.
        this(Looper.getMainLooper(), MODE_SYNC);
    }

    public HandlerDispatcher(int mode)
    {
        this(Looper.getMainLooper(), mode);
    }

    /**
     * The callback is built before the handler because the handler takes it at construction. The
     * dispatcher starts unpaused, with current set to the immediate dispatcher.
     */
    public HandlerDispatcher(Looper looper, int mode)
    {
        callback = new MessageCallback(this);
        this.mode = mode;
        handler = new Handler(looper, callback);
        queue = new LinkedList();
        immediate = new ImmediateDispatcher(this);
        current = immediate;
        idle = new IdleDispatcher(this);
    }

    /**
     * Like every MessageHandler override here, this only forwards to current, so its effect
     * depends on whether the dispatcher is paused.
     */
    @Override
    public Message obtainMessage()
    {
        return current.obtainMessage();
    }

    @Override
    public Message obtainMessage(int what)
    {
        return current.obtainMessage(what);
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2)
    {
        return current.obtainMessage(what, arg1, arg2);
    }

    @Override
    public Message obtainMessage(int what, int arg1, int arg2, Object obj)
    {
        return current.obtainMessage(what, arg1, arg2, obj);
    }

    @Override
    public Message obtainMessage(int what, Object obj)
    {
        return current.obtainMessage(what, obj);
    }

    @Override
    public void dispatchMessage(Message message)
    {
        current.dispatchMessage(message);
    }

    @Override
    public void dump(Printer printer, String prefix)
    {
        current.dump(printer, prefix);
    }

    @Override
    public void removeCallbacksAndMessages(Object obj)
    {
        current.removeCallbacksAndMessages(obj);
    }

    @Override
    public void removeCallbacks(Runnable runnable, Object obj)
    {
        current.removeCallbacks(runnable, obj);
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis)
    {
        return current.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public boolean sendMessageDelayed(Message message, long delayMillis)
    {
        return current.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public boolean post(Runnable runnable)
    {
        return current.post(runnable);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis)
    {
        return current.postAtTime(runnable, uptimeMillis);
    }

    @Override
    public boolean postAtTime(Runnable runnable, Object obj, long uptimeMillis)
    {
        return current.postAtTime(runnable, obj, uptimeMillis);
    }

    @Override
    public Looper getLooper()
    {
        return current.getLooper();
    }

    @Override
    public void removeMessages(int what, Object obj)
    {
        current.removeMessages(what, obj);
    }

    @Override
    public boolean sendEmptyMessage(int what)
    {
        return current.sendEmptyMessage(what);
    }

    @Override
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis)
    {
        return current.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    @Override
    public boolean sendMessage(Message message)
    {
        return current.sendMessage(message);
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis)
    {
        return current.sendMessageAtTime(message, uptimeMillis);
    }

    @Override
    public boolean postAtFrontOfQueue(Runnable runnable)
    {
        return current.postAtFrontOfQueue(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis)
    {
        return current.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeMessages(int what)
    {
        current.removeMessages(what);
    }

    @Override
    public void removeCallbacks(Runnable runnable)
    {
        current.removeCallbacks(runnable);
    }

    /**
     * True exactly between a pause and the next resume.
     */
    public boolean isPaused()
    {
        return current == idle;
    }

    @Override
    public boolean hasMessages(int what, Object obj)
    {
        return current.hasMessages(what, obj);
    }

    @Override
    public boolean sendMessageAtFrontOfQueue(Message message)
    {
        return current.sendMessageAtFrontOfQueue(message);
    }

    // While paused, all calls go to the idle dispatcher.
    public synchronized void pause()
    {
        // A second pause does nothing; only the first one clears the handler.
        if(current != idle)
        {
            // A null token makes Handler remove every callback and message, so nothing queued
            // before the pause is delivered later.
            handler.removeCallbacksAndMessages(null);
            switch(mode)
            {
            // Only MODE_SYNC drops the immediate dispatcher's pending work here; MODE_ASYNC and
            // MODE_PAUSED keep it until resume.
            case MODE_SYNC:
                immediate.clearPending();
                break;
            default:
                break;
            }
            current = idle;
        }
    }

    public void handleMessage(Message message)
    {
    }

    @Override
    public boolean hasMessages(int what)
    {
        return current.hasMessages(what);
    }

    public synchronized void resume()
    {
        // Resuming while already live does nothing, so the flush never runs twice in a row.
        if(current != immediate)
        {
            switch(mode)
            {
            // In MODE_PAUSED the pending work is discarded right before the flush; in the other
            // modes the flush handles whatever is pending.
            case MODE_PAUSED:
                immediate.clearPending();
                break;
            default:
                break;
            }
            // current still refers to the idle dispatcher while the flush runs, and switches only
            // afterwards.
            immediate.flushPending();
            current = immediate;
        }
    }

    /**
     * Mode values select when pending work is dropped: SYNC at pause, PAUSED at resume, ASYNC
     * never.
     */
    public static final int MODE_SYNC = 0;
    public static final int MODE_ASYNC = 1;
    public static final int MODE_PAUSED = 2;
    List queue;
    Handler handler;
    private Handler.Callback callback;
    private int mode;
    /**
     * Always either immediate or idle; pause and resume are the only methods that change it.
     */
    private MessageHandler current;
    private ImmediateDispatcher immediate;
    private IdleDispatcher idle;


}
