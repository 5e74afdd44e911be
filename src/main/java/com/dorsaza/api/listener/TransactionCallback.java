/*
 * Base for EMV transaction listeners fed by broadcasts whose actions end with the identity given
 * to start. A TransactionReceiver built with this callback handles EMV.onResult, while an inner
 * receiver routes card info, application choice and process status to onCardInfo,
 * onRequestSelectApplication and onProcessStatus. The package-private onComplete, onResult,
 * onResultData, onCancel and onTransactionResult forward in turn to onTerminated, onRequestOnline,
 * onApproved, onCancelled and onOfflineInquiry. start registers both receivers and stop
 * unregisters both, with one flag guarding each so that repeats do nothing.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Listens to the EMV process: its results (TransactionReceiver), the card's data, the applications
 * to choose from and the process status.
 */
public abstract class TransactionCallback implements CardListener {
    private BroadcastReceiver resultReceiver = new TransactionReceiver(this);
    private BroadcastReceiver processReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions carry the identity as a suffix, so the branch is chosen by prefix.
            if (action.startsWith("EMV.onCardInfo")) {
                onCardInfo(intent.getExtras());
            } else if (action.startsWith("EMV.onSelectApplication")) {
                onRequestSelectApplication(intent.getStringArrayListExtra("labels"), intent.getBooleanExtra("isFirstSel", true));
            } else {
                onProcessStatus(intent.getBooleanExtra("isQpboc", false), intent.getIntExtra("defaultAppIndex", 0));
            }
        }
    };
    private boolean registered;
    private Context context;

    public TransactionCallback(Context context) {
        this.context = context;
    }

    protected abstract void onTerminated();

    protected abstract void onCancelled();

    protected abstract void onError(int responseCode, Intent intent);

    protected abstract void onRequestOnline(Intent intent);

    protected abstract void onApproved(Intent intent);

    protected abstract void onOfflineInquiry(Hashtable reply);

    protected abstract void onRequestSelectApplication(ArrayList arrApplicationlabel, boolean isFirstSel);

    protected abstract void onProcessStatus(boolean isQpboc, int defaultAppIndex);

    protected abstract void onCardInfo(Bundle bundle);

    // The result codes TransactionReceiver tells apart.
    void onComplete() {
        onTerminated();
    }

    void onResult(Intent intent) {
        onRequestOnline(intent);
    }

    void onResultData(Intent intent) {
        onApproved(intent);
    }

    void onCancel() {
        onCancelled();
    }

    void onTransactionResult(Hashtable result) {
        onOfflineInquiry(result);
    }

    @Override
    public void start(String actIdentity) {
        if (!registered) {
            registered = true;
            context.registerReceiver(resultReceiver, new IntentFilter("EMV.onResult" + actIdentity));
            IntentFilter filter = new IntentFilter("EMV.onCardInfo" + actIdentity);
            filter.addAction("EMV.onSelectApplication" + actIdentity);
            filter.addAction("EMV.onProcessStatus" + actIdentity);
            context.registerReceiver(processReceiver, filter);
        }
    }

    @Override
    public void stop() {
        // Both receivers are unregistered together because start registered them together under
        // the one flag.
        if (registered) {
            registered = false;
            context.unregisterReceiver(resultReceiver);
            context.unregisterReceiver(processReceiver);
        }
    }
}
