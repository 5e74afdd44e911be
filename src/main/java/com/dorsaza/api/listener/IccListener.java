/*
 * Abstract callback base for ICC card events that owns two broadcast receivers and registers them
 * on the given Context. Their action names are a fixed prefix plus the identity passed to start,
 * one for the APDU-exchange action and one for card-in. The card-in receiver calls onCardIn and
 * onError, which subclasses implement along with onApduExchange. The registered flag pairs start
 * with stop.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class IccListener implements CardListener {
    public static final int SLOT_ONE = 1;
    public static final int SLOT_TWO = 2;

    private BroadcastReceiver apduReceiver = new IccApduReceiver(this);
    private BroadcastReceiver cardInReceiver = new IccCardInReceiver(this);
    private boolean registered;
    private Context context;

    public IccListener(Context context) {
        this.context = context;
    }

    protected abstract void onCardIn();

    protected abstract void onError(int errorCode, int errorType);

    protected abstract void onApduExchange(int slot, byte[] result);

    /**
     * 启动监听
     */
    @Override
    public void start(String actIdentity) {
        // A second start while registered is ignored, even with another actIdentity, so the first
        // identity stays in force until stop.
        if (!registered) {
            registered = true;
            IntentFilter filter1 = new IntentFilter("ICC.onApduExchange"
                    + actIdentity);
            context.registerReceiver(apduReceiver, filter1);
            IntentFilter filter2 = new IntentFilter("ICC.onCardIn"
                    + actIdentity);
            context.registerReceiver(cardInReceiver, filter2);

        }
    }

    /**
     * 关闭监听
     */
    @Override
    public void stop() {
        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that is not registered, so stop before start, or a second stop, does nothing.
        if (registered) {
            registered = false;
            context.unregisterReceiver(apduReceiver);
            context.unregisterReceiver(cardInReceiver);
        }
    }
}
