/*
 * Hands the device service to the driver's logoutService and then tells the delegate the device is
 * disconnected.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class LogoutTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    LogoutTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        // The disconnect callback comes after logoutService, so it is skipped if logoutService
        // throws a RemoteException.
        this.driver.logoutService(service);
        this.driver.delegate.onDeviceDisconnected();
    }
}
