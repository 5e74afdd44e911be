/*
 * Cancels the magnetic stripe reader and the contact card reader for the driver and leaves the
 * contactless reader alone, unlike the task that aborts the contactless and contact readers.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

/**
 * Aborts readers keyed on the driver's magReaderActive and icReaderActive flags.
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
        // For each active reader, the matching enabled flag on the driver is set false before
        // abort is sent, so the flag is already cleared if the remote call throws.
        if (this.driver.magReaderActive) {
            this.driver.magEnabled = false;
            this.getMagCardReader().abort();
        }

        // The contact reader is checked here after the magnetic one, whether or not the magnetic
        // reader was active.
        if (this.driver.icReaderActive) {
            this.driver.icEnabled = false;
            this.getICCardReader("USERCARD").abort();
        }

    }
}
