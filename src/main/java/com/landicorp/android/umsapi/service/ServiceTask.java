package com.landicorp.android.umsapi.service;

import android.content.Context;
import android.os.RemoteException;

import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.ICCardReader;
import com.dorsaza.api.aidl.MagCardReader;
import com.dorsaza.api.aidl.Pinpad;
import com.dorsaza.api.aidl.Printer;
import com.dorsaza.api.aidl.RFCardReader;

/**
 * A unit of work that waits for the connector's device service, then runs onServiceReady once it
 * is available.
 */
public abstract class ServiceTask
    implements Runnable
{

    /**
     * These accessors read service.deviceService directly. Call them only from onServiceReady or
     * later, when it is non-null.
     */
    protected RFCardReader getRFCardReader(String s)
    {
        RFCardReader rfcardreader;
        try
        {
            rfcardreader = RFCardReader.Stub.asInterface(service.deviceService.getRFCardReader(s));
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            service.onRemoteException();
            rfcardreader = null;
        }
        return rfcardreader;
    }

    /**
     * Receives the retry index before it is incremented, so the first retry gets 0.
     */
    protected void onRetry(int i)
    {
    }

    protected abstract void onServiceReady(DeviceService deviceservice)
        throws RemoteException;

    protected ICCardReader getICCardReader(String s)
    {
        ICCardReader iccardreader;
        try
        {
            iccardreader = ICCardReader.Stub.asInterface(service.deviceService.getICCardReader(s));
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            service.onRemoteException();
            iccardreader = null;
        }
        return iccardreader;
    }

    protected Printer getPrinter()
    {
        Printer printer;
        try
        {
            printer = Printer.Stub.asInterface(service.deviceService.getPrinter());
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            service.onRemoteException();
            printer = null;
        }
        return printer;
    }

    /**
     * Runs synchronously on the first attempt. If the service is not yet connected, it re-posts
     * itself every i milliseconds. Returns false once onServiceReady has been reached, and the
     * retry count and any pending retry reset on every accepted start.
     */
    public final boolean start(int i)
    {
        boolean flag;
        if(!running)
        {
            delay = i;
            retryCount = 0;
            service.dispatcher.removeCallbacks(this);
            run();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    protected MagCardReader getMagCardReader()
    {
        MagCardReader magcardreader;
        try
        {
            magcardreader = MagCardReader.Stub.asInterface(service.deviceService.getMagCardReader());
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            service.onRemoteException();
            magcardreader = null;
        }
        return magcardreader;
    }

    protected Pinpad getPinpad(String s)
    {
        Pinpad pinpad;
        try
        {
            pinpad = Pinpad.Stub.asInterface(service.deviceService.getPinpad(s));
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            service.onRemoteException();
            pinpad = null;
        }
        return pinpad;
    }

    protected Context getContext()
    {
        return service.context;
    }

    /**
     * The default retry interval is 50 ms.
     */
    public final boolean startWithDefaultDelay()
    {
        return start(50);
    }

    /**
     * A task can be cancelled only while it is still waiting. Once onServiceReady has begun, this
     * returns false and removes nothing.
     */
    public final boolean cancel()
    {
        boolean flag;
        if(running)
        {
            flag = false;
        } else
        {
            service.dispatcher.removeCallbacks(this);
            flag = true;
        }
        return flag;
    }

    // Re-posts itself until the device service is connected.
    @Override
    public final void run()
    {
        try
        {
            if(service.deviceService == null)
            {
                service.dispatcher.postDelayed(this, delay);
                int i = retryCount;
                retryCount = i + 1;
                onRetry(i);
            } else
            {
                // running is set before onServiceReady, so start and cancel are rejected even if
                // onServiceReady throws.
                running = true;
                onServiceReady(service.deviceService);
            }
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            service.onRemoteException();
        }
    }

    final SwipeServiceConnector service;
    private int retryCount;
    private int delay;
    private boolean running;

    public ServiceTask(SwipeServiceConnector swipeserviceconnector)
    {
        service = swipeserviceconnector;
    }
}
