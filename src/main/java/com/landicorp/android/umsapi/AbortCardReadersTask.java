/*
 * Stops the contactless and contact card readers that the driver marks active, using the device
 * service this task receives. For each active reader, its enabled flag on the driver is cleared
 * before its abort call. Readers whose active flag is false are not touched.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class AbortCardReadersTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    AbortCardReadersTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Log.d("[NativeSwipeICCServiceDriver]", "---------------------abortRFCardReader------abortICCCardReader-------------");
        // The active flag decides whether the reader is aborted. The enabled flag is cleared
        // first, so it is already false even if abort throws a RemoteException.
        if (this.driver.rfReaderActive) {
            this.driver.rfEnabled = false;
            this.getRFCardReader("USERCARD").abort();
        }

        if (this.driver.icReaderActive) {
            this.driver.icEnabled = false;
            this.getICCardReader("USERCARD").abort();
        }

    }
}
