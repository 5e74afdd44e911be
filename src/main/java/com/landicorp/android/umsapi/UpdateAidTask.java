/*
 * Adds, removes or clears EMV application identifier parameters through the contact card EMV
 * handler and reports success to the delegate. The operation selects which handler call is made.
 * Afterwards, the handler's last error code decides the result, and any nonzero value counts as
 * failure.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.Operation;
import com.landicorp.android.umsapi.service.CardType;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.EMVL2Handler;

class UpdateAidTask extends ServiceTask {
    private final String aid;
    final NativeSwipeICCServiceDriver driver;
    private final Operation operation;

    UpdateAidTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, Operation operation, String aid) {
        super(connector);
        this.driver = driver;
        this.operation = operation;
        this.aid = aid;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        boolean success = true;
        EMVL2Handler handler = null;
        // Each handled case fetches the handler for CARD_INSERT. The default branch covers any
        // other Operation value and reports false without contacting the handler. A null operation
        // makes the switch throw NullPointerException.
        switch (this.operation) {
            case ADD:
                handler = this.driver.serviceConnector.getEMVL2Handler(CardType.CARD_INSERT  , "USERCARD");
                handler.addAidParameter((new Intent()).putExtra("AID", this.aid));
                break;
            // REMOVE_ALL ignores the aid field.
            case REMOVE_ALL:
                handler = this.driver.serviceConnector.getEMVL2Handler(CardType.CARD_INSERT  , "USERCARD");
                handler.clearAidParameters();
                break;
            case REMOVE:
                handler = this.driver.serviceConnector.getEMVL2Handler(CardType.CARD_INSERT  , "USERCARD");
                handler.removeAidParameter(this.aid);
                break;
            default:
                this.driver.delegate.onReturnUpdateAIDResult(false);
                return;
        }

        // The outcome comes from getLastError, not from the return value of the call itself. For
        // example, an ADD after which the handler reports error 0 yields true.
        if (handler.getLastError() != 0) {
            success = false;
        }

        this.driver.delegate.onReturnUpdateAIDResult(success);
    }
}
