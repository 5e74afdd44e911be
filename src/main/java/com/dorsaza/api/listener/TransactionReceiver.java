/*
 * Dispatches a transaction broadcast to a TransactionCallback according to its integer result
 * extra. Completion, raw result intents, cancellation, a parsed transaction query and errors each
 * go to their own callback method. Exactly one callback runs per broadcast; the 0xFF06 case also
 * shows a toast on the receiving Context first.
 */
package com.dorsaza.api.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Hashtable;

class TransactionReceiver extends BroadcastReceiver {
    final TransactionCallback callback;

    TransactionReceiver(TransactionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing result extra reads as -1 and ends in the default onError branch.
        int result = intent.getIntExtra("result", -1);
        switch (result) {
            case 0xFF01:
                callback.onComplete();
                break;

            case 0xFB01:
                callback.onResult(intent);
                break;

            case 0xFB04:
                callback.onResultData(intent);
                break;

            // Result 2 is handled like 0xFB01, passing the whole intent to onResult.
            case 2:
                callback.onResult(intent);
                break;

            case 0xFF11:
                callback.onCancel();
                break;

            case 0xFE01:
                // Hashtable rejects null values with NullPointerException, so each extra is
                // checked before put. The first missing extra reports onError, and break leaves
                // the switch without calling onTransactionResult.
                Hashtable<String, Object> transResult = new Hashtable<>();
                String transactionsType = intent.getStringExtra("transactionsType");
                // Only the exact string "1" takes this branch; a missing transactionsType is null
                // and goes to the Transactions branch.
                if ("1".equals(transactionsType)) {
                    if (intent.hasExtra("PAN") && intent.getStringExtra("PAN") != null) {
                        transResult.put("PAN", intent.getStringExtra("PAN"));
                    } else {
                        callback.onError(result, intent);
                        break;
                    }
                    if (intent.hasExtra("SingleLimit") && intent.getStringExtra("SingleLimit") != null) {
                        transResult.put("SingleLimit", intent.getStringExtra("SingleLimit"));
                    } else {
                        callback.onError(result, intent);
                        break;
                    }
                    if (intent.hasExtra("CLoadLimit") && intent.getStringExtra("CLoadLimit") != null) {
                        transResult.put("CLoadLimit", intent.getStringExtra("CLoadLimit"));
                    } else {
                        callback.onError(result, intent);
                        break;
                    }
                    if (intent.hasExtra("Balance") && intent.getStringExtra("Balance") != null) {
                        transResult.put("Balance", intent.getStringExtra("Balance"));
                    } else {
                        callback.onError(result, intent);
                        break;
                    }
                } else {
                    if (intent.hasExtra("Transactions") && intent.getSerializableExtra("Transactions") != null) {
                        transResult.put("Transactions", intent.getSerializableExtra("Transactions"));
                    } else {
                        callback.onError(result, intent);
                        break;
                    }
                }
                // Reached only when every required extra was copied; for example, type "1" with
                // PAN, SingleLimit, CLoadLimit and Balance all present yields a four-entry table.
                callback.onTransactionResult(transResult);
                break;

            // Shows a short toast, then treats the broadcast as a cancellation.
            case 0xFF06:
                Toast.makeText(context, "不支持纯电子现金卡！", Toast.LENGTH_SHORT).show();
                callback.onCancel();
                break;

            default:
                callback.onError(result, intent);
        }
    }
}
