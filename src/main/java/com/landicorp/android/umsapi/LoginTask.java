/*
 * Forwards the device service to the driver's loginService when the task runs, leaving all login
 * work and any reporting to the driver.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class LoginTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    LoginTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        // No delegate callback is made here, unlike in the logout task.
        this.driver.loginService(service);
    }
}
