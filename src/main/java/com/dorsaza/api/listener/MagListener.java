/*
 * Registers one receiver for a card-in action and a track-status action, both ending with the
 * caller's identity, and routes each broadcast to an abstract callback that a subclass implements.
 * The registered flag makes repeat calls to start and stop harmless, so a second start is ignored
 * until stop, even with another identity.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Listens to the magnetic stripe reader: a swiped card with its track data, a failed swipe, and
 * the status of each track.
 */
public abstract class MagListener implements CardListener {
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Track-status actions are recognized by prefix, whatever identity follows; any other
            // action is handled as a card-in broadcast.
            if (intent.getAction().startsWith("MAG.onTrackStatus")) {
                onTrackStatus(intent.getBooleanArrayExtra("flags"), intent.getStringArrayExtra("paths"));
                return;
            }
            // A missing result extra reads as -1 and reaches onError.
            int result = intent.getIntExtra("result", -1);
            if (result == 0) {
                onCardIn(intent.getExtras());
            } else {
                onError(result);
            }
        }
    };
    private boolean registered;
    private Context context;

    public MagListener(Context context) {
        this.context = context;
    }

    protected abstract void onCardIn(Bundle bundle);

    protected abstract void onError(int errorCode);

    protected abstract void onTrackStatus(boolean[] arrFlag, String[] arrPath);

    @Override
    public void start(String actIdentity) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter("MAG.onCardIn" + actIdentity);
            filter.addAction("MAG.onTrackStatus" + actIdentity);
            context.registerReceiver(receiver, filter);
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
