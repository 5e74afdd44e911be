/*
 * Powers up the card in the contact reader. It passes the success flag to the delegate together
 * with the KSN, ATR and ATR length that the reader writes into a result intent.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.ICCardReader;

class PowerOnIccTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    PowerOnIccTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        ICCardReader reader = this.getICCardReader("USERCARD");
        Intent intent = new Intent();
        boolean poweredUp = reader.powerUp(intent);
        // These extras are read whether or not powerUp succeeded. Absent ones arrive as null
        // strings, and atrLength arrives as -1.
        this.driver.delegate.onReturnPowerOnIccResult(poweredUp, intent.getStringExtra("ksn"), intent.getStringExtra("atr"), intent.getIntExtra("atrLength", -1));
    }
}
