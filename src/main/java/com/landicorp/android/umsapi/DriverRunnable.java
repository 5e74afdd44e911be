package com.landicorp.android.umsapi;

import java.util.Objects;

class DriverRunnable implements Runnable {
	final NativeSwipeICCServiceDriver driver;

	DriverRunnable(NativeSwipeICCServiceDriver nativeaswipeiccservicedriver) {
		driver = nativeaswipeiccservicedriver;
	}

	@Override
	public void run() {
		 new ActivateCardTask(this,Objects.requireNonNull(driver.serviceConnector)).startWithDefaultDelay();
	}
}
