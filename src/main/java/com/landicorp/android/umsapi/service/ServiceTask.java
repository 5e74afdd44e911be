/*
 * Runs a piece of work against the device service once the connector has it, retrying until then.
 * start records the delay, clears any earlier retry from the connector's dispatcher and calls run
 * at once. run either re-posts the task and calls onRetry, or marks the task running and hands the
 * service to onServiceReady. The getter helpers wrap remote calls, reporting any RemoteException
 * to the connector and returning null.
 */
package com.landicorp.android.umsapi.service;

import android.content.Context;
import android.os.RemoteException;

import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.ICCardReader;
import com.dorsaza.api.aidl.MagCardReader;
import com.dorsaza.api.aidl.Pinpad;
import com.dorsaza.api.aidl.Printer;
import com.dorsaza.api.aidl.RFCardReader;

public abstract class ServiceTask
    implements Runnable
{

    /**
     * These helpers do not test deviceService for null, so they are meant for use once the service
     * is set, as within onServiceReady.
     */
    protected RFCardReader getRFCardReader(String name)
    {
        try
        {
            return RFCardReader.Stub.asInterface(service.deviceService.getRFCardReader(name));
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            service.onRemoteException();
            return null;
        }
    }

    /**
     * Receives the retry number before it is incremented: 0 for the first wait, then 1, 2 and so
     * on.
     */
    protected void onRetry(int retry)
    {
    }

    protected abstract void onServiceReady(DeviceService service)
        throws RemoteException;

    protected ICCardReader getICCardReader(String name)
    {
        try
        {
            return ICCardReader.Stub.asInterface(service.deviceService.getICCardReader(name));
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            service.onRemoteException();
            return null;
        }
    }

    protected Printer getPrinter()
    {
        try
        {
            return Printer.Stub.asInterface(service.deviceService.getPrinter());
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            service.onRemoteException();
            return null;
        }
    }

    /**
     * Runs synchronously on the first attempt. If the service is not yet connected, it re-posts
     * itself every delay milliseconds. Returns false once onServiceReady has been reached, and the
     * retry count and any pending retry reset on every accepted start.
     */
    public final boolean start(int delay)
    {
        if(running)
            return false;
        this.delay = delay;
        retryCount = 0;
        service.dispatcher.removeCallbacks(this);
        run();
        return true;
    }

    protected MagCardReader getMagCardReader()
    {
        try
        {
            return MagCardReader.Stub.asInterface(service.deviceService.getMagCardReader());
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            service.onRemoteException();
            return null;
        }
    }

    protected Pinpad getPinpad(String name)
    {
        try
        {
            return Pinpad.Stub.asInterface(service.deviceService.getPinpad(name));
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            service.onRemoteException();
            return null;
        }
    }

    protected Context getContext()
    {
        return service.context;
    }

    public final boolean startWithDefaultDelay()
    {
        return start(50);
    }

    /**
     * Once running, the task cannot be cancelled. Otherwise any scheduled retry is removed and
     * true is returned.
     */
    public final boolean cancel()
    {
        if(running)
            return false;
        service.dispatcher.removeCallbacks(this);
        return true;
    }

    // Re-posts itself until the device service is connected.
    @Override
    public final void run()
    {
        // With start(50) and a service that connects 120 ms later, run calls onRetry(0) at once,
        // onRetry(1) at 50 ms and onRetry(2) at 100 ms. The run at 150 ms then finds the service
        // and calls onServiceReady.
        try
        {
            if(service.deviceService == null)
            {
                service.dispatcher.postDelayed(this, delay);
                onRetry(retryCount++);
            } else
            {
                // Set before onServiceReady, so start and cancel both refuse from then on, even if
                // onServiceReady throws.
                running = true;
                onServiceReady(service.deviceService);
            }
        }
        catch(RemoteException e)
        {
            // Only a RemoteException from onServiceReady reaches here; it goes to the connector's
            // hook.
            e.printStackTrace();
            service.onRemoteException();
        }
    }

    final SwipeServiceConnector service;
    private int retryCount;
    private int delay;
    private boolean running;

    public ServiceTask(SwipeServiceConnector connector)
    {
        service = connector;
    }
}
