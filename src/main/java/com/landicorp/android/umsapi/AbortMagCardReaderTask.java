package com.landicorp.android.umsapi;

import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

/**
 * Aborts readers keyed on the driver's rfReaderActive and magReaderActive flags.
 */
class AbortMagCardReaderTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    AbortMagCardReaderTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Log.d("[NativeSwipeICCServiceDriver]", "---------------------abortMagCardReader-------------------");
        // The rfReaderActive flag guards the magnetic reader abort here, and magReaderActive
        // guards the IC reader abort below.
        if (this.driver.rfReaderActive) {
            this.driver.icEnabled = false;
            this.getMagCardReader().abort();
        }

        if (this.driver.magReaderActive) {
            this.driver.retryAllowed = false;
            this.getICCardReader("USERCARD").abort();
        }

    }
}
