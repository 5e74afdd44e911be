/*
 * Registers a receiver for the print-finished action ending with the caller's identity and passes
 * each broadcast's result to onFinish. The registered flag keeps start from registering twice and
 * stop from unregistering a receiver that is not registered.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the end of a print job, with the printer's status code (0 when it printed).
 */
public abstract class PrinterListener implements CardListener {
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a result extra gives -1.
            onFinish(intent.getIntExtra("result", -1));
        }
    };
    private boolean registered;
    private Context context;

    public PrinterListener(Context context) {
        this.context = context;
    }

    protected abstract void onFinish(int result);

    @Override
    public void start(String actIdentity) {
        if (!registered) {
            registered = true;
            context.registerReceiver(receiver, new IntentFilter("PRINTER.onFinish" + actIdentity));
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
