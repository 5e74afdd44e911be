/*
 * Forwards an RF card-in broadcast to its RfListener: result 0 calls onCardIn with the cardType
 * extra (-1 if absent), and any other result, including a missing one, calls onError with type 2.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RfCardInReceiver extends BroadcastReceiver {
    final RfListener owner;

    RfCardInReceiver(RfListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent.getIntExtra("result", -1);
        if (result == 0) {
            owner.onCardIn(intent.getIntExtra(
                    "cardType", -1));
        } else {
            owner.onError(result, 2);
        }
    }
}
