/*
 * Keeps SwipeServiceConnector.deviceService in step with a service binding: on connect it wraps
 * the binder as a DeviceService through the AIDL stub, and on disconnect it sets the field to
 * null, so null means no live service.
 */
package com.landicorp.android.umsapi.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorsaza.api.aidl.DeviceService;

/**
 * Sets the connector's device service while the binding stands.
 */
class ConnectionListener
    implements ServiceConnection
{
    private final SwipeServiceConnector connector;

    ConnectionListener(SwipeServiceConnector connector)
    {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        connector.deviceService = DeviceService.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        connector.deviceService = null;
    }
}
