/*
 * Maps a state broadcast to StateCallback: state 0 calls onReady with all the intent's extras, 3
 * calls onClosed, and 2 calls onError with the error extra (-1 if absent).
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StateReceiver extends BroadcastReceiver {
    final StateCallback owner;

    StateReceiver(StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("state", -1);
        switch (state) {
            case 0:
                owner.onReady(intent.getExtras());
                break;
            case 3:
                owner.onClosed();
                break;
            case 2:
                owner.onError(intent.getIntExtra("error", -1));
                break;
            // Any other state, including a missing one read as -1, is ignored.
            default:
                break;
        }
    }
}
