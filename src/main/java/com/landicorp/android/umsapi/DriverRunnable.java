/*
 * Each run starts a new ActivateCardTask with the default delay. The driver keeps one instance, so
 * its queue can remove that exact object.
 */
package com.landicorp.android.umsapi;

import java.util.Objects;

class DriverRunnable implements Runnable {
	final NativeSwipeICCServiceDriver driver;

	DriverRunnable(NativeSwipeICCServiceDriver driver) {
		this.driver = driver;
	}

	@Override
	public void run() {
		 new ActivateCardTask(this,Objects.requireNonNull(driver.serviceConnector)).startWithDefaultDelay();
	}
}
