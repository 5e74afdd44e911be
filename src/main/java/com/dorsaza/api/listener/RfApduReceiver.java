/*
 * Forwards each broadcast to the owning RfListener: result 0 sends the slot (default 1) and the
 * output bytes to onApduExchange; any other result, -1 when the extra is absent, goes to onError
 * with 1.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RfApduReceiver extends BroadcastReceiver {
    final RfListener owner;

    RfApduReceiver(RfListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent.getIntExtra("result", -1);
        if (result == 0)
            owner.onApduExchange(intent.getIntExtra("slot", 1), intent.getByteArrayExtra("output"));
        else
            owner.onError(result, 1);
    }
}
