/*
 * Authenticates with the device service and, on success, saves the returned authData as the
 * driver's sessionId, builds a shared search intent, and starts a search on each reader type the
 * driver marks active. The delegate receives onWaitingForCard after the searches start, or an
 * UNKNOWN error if authentication returns nothing. The contactless activation task later places
 * this sessionId in the EMV start intent.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class StartCardSearchTask extends ServiceTask {
    private final String authCode;
    final NativeSwipeICCServiceDriver driver;
    private final String orderId;
    private final String trackRandom;

    StartCardSearchTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, String authCode, String orderId, String trackRandom) {
        super(connector);
        this.driver = driver;
        this.authCode = authCode;
        this.orderId = orderId;
        this.trackRandom = trackRandom;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Bundle authResult = service.authenticateDevice(this.authCode);
        if (authResult == null) {
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "设备调用流程异常");
        } else {
            this.driver.sessionId = authResult.getString("authData");
            // The intent is stored on the driver, and the same instance is passed to every active
            // reader.
            this.driver.searchIntent = (new Intent()).putExtra("orderId", this.orderId).putExtra("trackRandom", this.trackRandom);
            // Readers are started in the order magnetic, contact, contactless. If none is active,
            // onWaitingForCard is still sent.
            if (this.driver.magReaderActive) {
                this.getMagCardReader().startSearch(this.driver.searchIntent);
            }

            if (this.driver.icReaderActive) {
                this.getICCardReader("USERCARD").startSearch(this.driver.searchIntent);
            }

            if (this.driver.rfReaderActive) {
                this.getRFCardReader("USERCARD").startSearch(this.driver.searchIntent);
            }

            // A RemoteException from any startSearch call skips this callback.
            this.driver.delegate.onWaitingForCard();
        }

    }
}
