/*
 * Forwards a card-in broadcast to its IccListener: result 0 calls onCardIn, and any other result,
 * or a missing one read as -1, calls onError with type 2.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IccCardInReceiver extends BroadcastReceiver {
    final IccListener owner;

    IccCardInReceiver(IccListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent.getIntExtra("result", -1);
        if (result == 0)
            owner.onCardIn();
        else
            owner.onError(result, 2);
    }
}
