/*
 * Sends one APDU, given as a hex string, to the contact card reader and returns without reporting
 * any result to the driver's delegate.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.landicorp.robert.comm.util.CodecUtil;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.ICCardReader;

class ExchangeApduTask extends ServiceTask {
    private final String apduHex;
    final NativeSwipeICCServiceDriver driver;

    ExchangeApduTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector, String apduHex) {
        super(connector);
        this.driver = driver;
        this.apduHex = apduHex;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        ICCardReader reader = this.getICCardReader("USERCARD");
        // The hex text is converted to bytes only when the task runs, not when it is created. The
        // leading 0 argument is passed as given.
        reader.startExchangeAPDU(0, CodecUtil.hexToBytes(this.apduHex));
    }
}
