/*
 * Aborts the contactless and magnetic-stripe readers that checkCard marked active, once the device
 * service is ready, clearing each reader's enabled flag first. The IC reader is not touched, which
 * is why the driver starts this task from abortReadersExceptIc.
 */
package com.landicorp.android.umsapi;

import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

class AbortReaderTask extends ServiceTask {
	final NativeSwipeICCServiceDriver driver;

	AbortReaderTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector serviceConnector) {
		super(serviceConnector);
		this.driver = driver;
	}

	@Override
	 protected void onServiceReady(DeviceService deviceService)
			throws RemoteException {
		Log.d("[NativeSwipeICCServiceDriver]","---------------------abortMagCardReader-----abortRFCardReader--------------");
		if (driver.rfReaderActive) 
		{
			// The flag is cleared before the remote abort, so it stays false even if abort throws
			// RemoteException.
			driver.rfEnabled = false;
			getRFCardReader("USERCARD").abort();
		}
		if (driver.magReaderActive) 
		{
			driver.magEnabled = false;
			getMagCardReader().abort();
		}
	}
}
