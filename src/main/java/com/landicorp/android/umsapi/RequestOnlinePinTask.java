/*
 * Starts online PIN entry on the pinpad, passing the order id and track random stored on the
 * driver. Only a failed start is reported to the delegate.
 */
package com.landicorp.android.umsapi;

import android.content.Intent;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class RequestOnlinePinTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    RequestOnlinePinTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        // orderId and trackRandom come from the driver's fields rather than from constructor
        // arguments, so they must be set before this runs. pinKeyId is fixed at 0.
        Intent pinIntent = (new Intent()).putExtra("orderId", this.driver.orderId).putExtra("trackRandom", this.driver.trackRandom).putExtra("pinKeyId", 0);
        boolean started = this.getPinpad("IPP").requestOnlinePin(pinIntent);
        // A successful start makes no callback here.
        if (!started) {
            this.driver.delegate.onError(ErrorCode.UNKNOWN, "PIN输入启动失败");
        }

    }
}
