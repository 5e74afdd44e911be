/*
 * Base for pinpad state listeners: start registers a StateReceiver built with this callback for
 * the action PINPAD.onStateChange followed by the given identity, and stop unregisters it.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Listens to the pinpad's state: ready with its result, closed, or failed.
 */
public abstract class StateCallback implements CardListener {
    private BroadcastReceiver receiver = new StateReceiver(this);
    private boolean registered;
    private Context context;

    public StateCallback(Context context) {
        this.context = context;
    }

    protected abstract void onReady(Bundle bundle);

    protected abstract void onClosed();

    protected abstract void onError(int error);

    @Override
    public void start(String actIdentity) {
        // The flag makes a repeated start, or a stop without a start, do nothing; only the first
        // start's identity is listened to until stop.
        if (!registered) {
            registered = true;
            context.registerReceiver(receiver, new IntentFilter("PINPAD.onStateChange" + actIdentity));
        }
    }

    @Override
    public void stop() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
