/*
 * Completes the online step of an EMV card transaction. It copies the caller's key-value pairs
 * into an intent, passes that intent to the driver's current emvHandler, and turns the handler's
 * output into a transaction result for the delegate. The emvHandler must already be set before
 * this runs, for example by the contactless activation task. The handler writes its outputs into
 * the same intent it receives, so that intent serves as both input and output.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

class FinishOnlineTask extends ServiceTask {
    /**
     * A raw Hashtable whose keys and values are each cast to String when copied, so a non-String
     * entry raises ClassCastException. Null means no extras.
     */
    private final Hashtable extras;
    final NativeSwipeICCServiceDriver driver;

    FinishOnlineTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, Hashtable extras) {
        super(connector);
        this.driver = driver;
        this.extras = extras;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Intent intent = new Intent();
        // A null table skips copying, so finishOnline receives an empty intent.
        if (this.extras != null) {
            Iterator i = this.extras.entrySet().iterator();

            while(i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                intent.putExtra((String)entry.getKey(), (String)entry.getValue());
            }
        }

        boolean finished = this.driver.emvHandler.finishOnline(intent);
        if (finished) {
            Hashtable result = new Hashtable();
            // Result codes map as follows: 0 to APPROVED, 1 to DECLINED, and anything else to
            // TERMINATED. That includes the -1 default used when the handler wrote no result.
            int resultCode = intent.getIntExtra("result", -1);
            // Only keys the handler actually wrote are copied, so the delegate's table holds a
            // subset of these seven names and absent keys are simply omitted.
            if (intent.hasExtra("orderId")) {
                result.put("orderId", intent.getStringExtra("orderId"));
            }

            if (intent.hasExtra("pbocKsn")) {
                result.put("pbocKsn", intent.getStringExtra("pbocKsn"));
            }

            if (intent.hasExtra("scriptData")) {
                result.put("scriptData", intent.getStringExtra("scriptData"));
            }

            if (intent.hasExtra("tcData")) {
                result.put("tcData", intent.getStringExtra("tcData"));
            }

            if (intent.hasExtra("reversalData")) {
                result.put("reversalData", intent.getStringExtra("reversalData"));
            }

            if (intent.hasExtra("mark")) {
                result.put("mark", intent.getStringExtra("mark"));
            }

            if (intent.hasExtra("cardBalance")) {
                result.put("cardBalance", intent.getStringExtra("cardBalance"));
            }

            if (resultCode == 1) {
                this.driver.delegate.onReturnTransactionResult(TransactionResult.DECLINED, result);
            } else if (resultCode == 0) {
                this.driver.delegate.onReturnTransactionResult(TransactionResult.APPROVED, result);
            } else {
                this.driver.delegate.onReturnTransactionResult(TransactionResult.TERMINATED, result);
            }
        } else {
            // A false return from finishOnline produces an UNKNOWN error instead of any
            // transaction result.
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "交易失败");
        }

    }
}
