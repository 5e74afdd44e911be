/*
 * Abstract callback base for RF card events with the same lifecycle as the ICC listener. start
 * registers an APDU-exchange receiver and a card-in receiver on the stored Context, under "RF."
 * action names suffixed with actIdentity, and stop unregisters both. The card-in receiver calls
 * onCardIn with a card type, or onError. Subclasses supply those callbacks and onApduExchange.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class RfListener implements CardListener {
    public static final int RF_MODE_ONE = 1;
    public static final int RF_MODE_TWO = 2;
    public static final int RF_TYPE_ONE = 1;
    public static final int RF_TYPE_TWO = 2;

    private BroadcastReceiver apduReceiver = new RfApduReceiver(this);
    private BroadcastReceiver cardInReceiver = new RfCardInReceiver(this);
    private boolean registered;
    private Context context;

    public RfListener(Context context) {
        this.context = context;
    }

    protected abstract void onCardIn(int cardType);

    protected abstract void onError(int errorCode, int errorType);

    protected abstract void onApduExchange(int slot, byte[] output);

    /**
     * 启动监听
     */
    @Override
    public void start(String actIdentity) {
        // Repeated start calls while registered are ignored whatever actIdentity they pass, so
        // stop must run before listening under a new identity.
        if (!registered) {
            registered = true;
            IntentFilter filter1 = new IntentFilter("RF.onApduExchange"
                    + actIdentity);
            context.registerReceiver(apduReceiver, filter1);
            IntentFilter filter2 = new IntentFilter("RF.onCardIn"
                    + actIdentity);
            context.registerReceiver(cardInReceiver, filter2);

        }
    }

    /**
     * 关闭监听
     */
    @Override
    public void stop() {
        // Unregistering only when the flag is set keeps unregisterReceiver from throwing for
        // receivers that were never registered.
        if (registered) {
            registered = false;
            context.unregisterReceiver(apduReceiver);
            context.unregisterReceiver(cardInReceiver);
        }
    }
}
