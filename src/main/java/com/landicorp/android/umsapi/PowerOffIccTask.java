/*
 * Powers down the card in the contact reader and reports the result to the delegate.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.ICCardReader;

class PowerOffIccTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    PowerOffIccTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        ICCardReader reader = this.getICCardReader("USERCARD");
        reader.powerDown();
        // The result is reported as true whenever powerDown returns. A RemoteException from
        // powerDown propagates before any callback is made.
        this.driver.delegate.onReturnPowerOffIccResult(true);
    }
}
