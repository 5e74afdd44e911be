/*
 * A service connector that, on a remote exception, runs the base handling and then notifies the
 * driver.
 */
package com.landicorp.android.umsapi;

import android.content.Context;
import android.content.Intent;

import com.landicorp.android.umsapi.service.SwipeServiceConnector;

class ServiceBindTask extends SwipeServiceConnector {
    final NativeSwipeICCServiceDriver driver;

    ServiceBindTask(NativeSwipeICCServiceDriver driver, Context context, Intent intent) {
        super(context, intent);
        this.driver = driver;
    }

    @Override
    protected void onRemoteException() {
        // The superclass handler runs first, so the driver is notified only after the connector's
        // own handling has returned.
        super.onRemoteException();
        this.driver.onRemoteException();
    }
}
