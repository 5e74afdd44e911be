/*
 * Fetches the key serial numbers from the device service, stores the deviceId on the driver, and
 * passes the deviceId, track, PBOC and PIN serial numbers to the delegate as a Hashtable.
 */
package com.landicorp.android.umsapi;

import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

import java.util.Hashtable;

class GetKsnTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    GetKsnTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Bundle ksn = service.getKsn();
        // A null bundle reports an UNKNOWN error and leaves the driver's deviceId unchanged.
        if (ksn == null) {
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "终端未登录主控");
        } else {
            Hashtable ksnInfo = new Hashtable();
            // deviceId is saved on the driver before the delegate call, so it is already current
            // when onReturnKsn runs. Hashtable.put throws NullPointerException if any of these
            // four keys is missing from the bundle.
            this.driver.deviceId = ksn.getString("deviceId");
            ksnInfo.put("deviceId", this.driver.deviceId);
            ksnInfo.put("trackKsn", ksn.getString("trackKsn"));
            ksnInfo.put("pbocKsn", ksn.getString("pbocKsn"));
            ksnInfo.put("pinKsn", ksn.getString("pinKsn"));
            this.driver.delegate.onReturnKsn(ksnInfo);
        }

    }
}
