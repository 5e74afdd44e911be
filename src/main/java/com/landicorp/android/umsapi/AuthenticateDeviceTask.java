/*
 * Sends an authentication code to the device service and passes the returned authData and deviceId
 * strings to the driver's delegate. If the service returns no bundle, it reports an UNKNOWN error
 * instead.
 */
package com.landicorp.android.umsapi;

import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class AuthenticateDeviceTask extends ServiceTask {
    private final String authCode;
    final NativeSwipeICCServiceDriver driver;

    AuthenticateDeviceTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, String authCode) {
        super(connector);
        this.driver = driver;
        this.authCode = authCode;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Bundle authResult = service.authenticateDevice(this.authCode);
        // A null bundle is the only failure case checked. A non-null bundle with missing keys
        // passes nulls to the delegate, since Bundle.getString returns null for an absent key.
        if (authResult == null) {
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "设备未登录主控");
        } else {
            this.driver.delegate.onReturnAuthenticateDeviceResult(authResult.getString("authData"), authResult.getString("deviceId"));
        }

    }
}
