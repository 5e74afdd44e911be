/*
 * Reads the device information bundle from the service and flattens it into a Hashtable of strings
 * for the delegate, so callers see every value, including numbers and flags, as text. Each key is
 * copied under the same name. When the bundle is non-null, all nineteen entries are present in the
 * table.
 */
package com.landicorp.android.umsapi;

import android.os.Bundle;
import android.os.RemoteException;

import com.landicorp.android.umsapi.service.ServiceTask;
import com.landicorp.android.umsapi.service.SwipeServiceConnector;
import com.dorsaza.api.aidl.DeviceService;

import java.util.Hashtable;

class GetDeviceInfoTask extends ServiceTask {
    final NativeSwipeICCServiceDriver driver;

    GetDeviceInfoTask(NativeSwipeICCServiceDriver driver, SwipeServiceConnector connector) {
        super(connector);
        this.driver = driver;
    }

    @Override
    protected void onServiceReady(DeviceService service) throws RemoteException {
        Bundle deviceInfo = service.getDeviceInfo();
        Hashtable info = new Hashtable();
        // getString with a "" default returns "" for a missing key or a null value. These four
        // entries are therefore never null, which Hashtable.put requires.
        info.put("serialNo", deviceInfo.getString("serialNo", ""));
        info.put("bootLoaderVersion", deviceInfo.getString("bootLoaderVersion", ""));
        info.put("firmwareVersion", deviceInfo.getString("firmwareVersion", ""));
        info.put("hardwareType", deviceInfo.getString("hardwareType", ""));
        // Numbers and flags are stringified, so an absent key arrives as "0" or "false", and an
        // absent string key as "".
        info.put("batteryLevel", "" + deviceInfo.getInt("batteryLevel", 0));
        // The single-argument getBoolean defaults to false, so a device that omits a capability
        // key is reported as not supporting it; for example, a missing isSupportedPrinter becomes
        // "false".
        info.put("isCharging", "" + deviceInfo.getBoolean("isCharging"));
        info.put("isUsbConnected", "" + deviceInfo.getBoolean("isUsbConnected"));
        info.put("isSupportedTrack1", "" + deviceInfo.getBoolean("isSupportedTrack1"));
        info.put("isSupportedTrack2", "" + deviceInfo.getBoolean("isSupportedTrack2"));
        info.put("isSupportedTrack3", "" + deviceInfo.getBoolean("isSupportedTrack3"));
        info.put("isOldDevice", "" + deviceInfo.getBoolean("isOldDevice"));
        info.put("isSupportedPINPad", "" + deviceInfo.getBoolean("isSupportedPINPad"));
        info.put("isSupportedBluetooth", "" + deviceInfo.getBoolean("isSupportedBluetooth"));
        info.put("isSupportedLCD", "" + deviceInfo.getBoolean("isSupportedLCD"));
        info.put("isSupportedContactless", "" + deviceInfo.getBoolean("isSupportedContactless"));
        info.put("isSupportedIC", "" + deviceInfo.getBoolean("isSupportedIC"));
        info.put("isAIDLoaded", "" + deviceInfo.getBoolean("isAIDLoaded"));
        info.put("isRIDLoaded", "" + deviceInfo.getBoolean("isRIDLoaded"));
        info.put("isSupportedPrinter", "" + deviceInfo.getBoolean("isSupportedPrinter"));
        // There is no error path here; output arrives only through onReturnDeviceInfo.
        this.driver.delegate.onReturnDeviceInfo(info);
    }
}
