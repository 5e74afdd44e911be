/*
 * Adds, removes or clears EMV CA public key parameters through the contact card EMV handler and
 * reports success to the delegate, following the same structure as the AID task. The last error
 * code after the call decides success, with zero meaning success.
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

class UpdateRidTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;
    private final Operation operation;
    /**
     * For ADD this string is sent as the CAPublicKey extra, and for REMOVE it is the first
     * argument to removePublicKeyParameter. REMOVE_ALL ignores it.
     */
    private final String publicKeyRid;

    UpdateRidTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, Operation operation, String publicKeyRid) {
        super(connector);
        this.driver = driver;
        this.operation = operation;
        this.publicKeyRid = publicKeyRid;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        boolean success = true;
        EMVL2Handler handler = null;
        switch (this.operation) {
            case ADD:
                handler = this.driver.serviceConnector.getEMVL2Handler(CardType.CARD_INSERT  , "USERCARD");
                handler.setPublicKeyParameter((new Intent()).putExtra("CAPublicKey", this.publicKeyRid));
                break;
            case REMOVE_ALL:
                handler = this.driver.serviceConnector.getEMVL2Handler(CardType.CARD_INSERT  , "USERCARD");
                handler.clearPublicKeyParameters();
                break;
            case REMOVE:
                handler = this.driver.serviceConnector.getEMVL2Handler(CardType.CARD_INSERT  , "USERCARD");
                // The second argument is fixed at Integer.MIN_VALUE.
                handler.removePublicKeyParameter(this.publicKeyRid, Integer.MIN_VALUE);
                break;
            // Any other Operation value reports false without fetching a handler, so the
            // getLastError check below is only reached with a handler in hand.
            default:
                this.driver.delegate.onReturnUpdateRIDResult(false);
                return;
        }

        // A nonzero handler error turns the result to false. For example, getLastError returning 0
        // after clearPublicKeyParameters reports true.
        if (handler.getLastError() != 0) {
            success = false;
        }

        this.driver.delegate.onReturnUpdateRIDResult(success);
    }
}
