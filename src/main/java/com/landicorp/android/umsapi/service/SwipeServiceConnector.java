/*
 * Owns the binding to the device service and hands out its remote readers, pinpad and printer. The
 * constructor builds a MODE_SYNC dispatcher and the connection listener. bind starts the service
 * at most once and binds it, and unbind undoes the binding and clears dispatched work. The getters
 * return null whenever deviceService is null or a remote call fails. Tasks built on this connector
 * share its dispatcher and deviceService, and report remote failures through onRemoteException.
 */
package com.landicorp.android.umsapi.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.EMVL2Handler;
import com.dorsaza.api.aidl.ICCardReader;
import com.dorsaza.api.aidl.MagCardReader;
import com.dorsaza.api.aidl.Pinpad;
import com.dorsaza.api.aidl.Printer;
import com.dorsaza.api.aidl.RFCardReader;

public class SwipeServiceConnector
{

    private boolean serviceStarted;

    public SwipeServiceConnector(Context context, Intent intent)
    {
        dispatcher = new HandlerDispatcher(HandlerDispatcher.MODE_SYNC);
        connection = new ConnectionListener(this);
        this.context = context;
        this.intent = intent;
    }

    /**
     * Expects deviceService to be set, since it is not tested for null here. Each supported card
     * type opens its reader by name, asks it for the handler and wraps the result.
     */
    public EMVL2Handler getEMVL2Handler(CardType cardType, String name)
    {
        try
        {
            // Only inserted and contactless cards have an EMV L2 handler.
            switch(cardType)
            {
            case CARD_INSERT:
                return EMVL2Handler.Stub.asInterface(ICCardReader.Stub.asInterface(deviceService.getICCardReader(name)).getEMVL2Handler());
            case CARD_RF:
                return EMVL2Handler.Stub.asInterface(RFCardReader.Stub.asInterface(deviceService.getRFCardReader(name)).getEMVL2Handler());
            // Other card types, and any failed remote call, end in the null return below.
            default:
                break;
            }
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            onRemoteException();
        }
        return null;
    }

    public RFCardReader getRFCardReader(String name)
    {
        try
        {
            if(deviceService != null)
                return RFCardReader.Stub.asInterface(deviceService.getRFCardReader(name));
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            onRemoteException();
        }
        return null;
    }

    /**
     * Empty hook called after every caught RemoteException, both here and in ServiceTask;
     * subclasses override it to react.
     */
    protected void onRemoteException()
    {
    }

    public ICCardReader getICCardReader(String name)
    {
        try
        {
            if(deviceService != null)
                return ICCardReader.Stub.asInterface(deviceService.getICCardReader(name));
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            onRemoteException();
        }
        return null;
    }

    public void pauseDispatch()
    {
        dispatcher.pause();
    }

    public Pinpad getPinpad(String name)
    {
        try
        {
            if(deviceService != null)
                return Pinpad.Stub.asInterface(deviceService.getPinpad(name));
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            onRemoteException();
        }
        return null;
    }

    public void resumeDispatch()
    {
        dispatcher.resume();
    }

    /**
     * serviceStarted is never reset, so after unbind a later bind binds again without calling
     * startService.
     */
    public void startServiceOnce()
    {
        if(!serviceStarted)
        {
            serviceStarted = true;
            context.startService(intent);
        }
    }

    public void bind()
    {
        // startService runs before bindService, so the service is started as well as bound.
        startServiceOnce();
        // serviceConnection is recorded only when binding succeeds, so unbind does nothing if
        // binding failed.
        if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            serviceConnection = connection;
    }

    public DeviceService getDeviceService()
    {
        return deviceService;
    }

    public Printer getPrinter()
    {
        try
        {
            if(deviceService != null)
                return Printer.Stub.asInterface(deviceService.getPrinter());
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            onRemoteException();
        }
        return null;
    }

    public MagCardReader getMagCardReader()
    {
        try
        {
            if(deviceService != null)
                return MagCardReader.Stub.asInterface(deviceService.getMagCardReader());
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            onRemoteException();
        }
        return null;
    }

    /**
     * Does nothing unless a bind succeeded. Clearing the dispatcher drops any scheduled
     * ServiceTask retries. Nulling deviceService makes the getters return null, and a later task
     * start keeps retrying until the field is set again.
     */
    public void unbind()
    {
        if(serviceConnection != null)
        {
            context.unbindService(serviceConnection);
            dispatcher.removeCallbacksAndMessages(null);
            serviceConnection = null;
            deviceService = null;
        }
    }

    /**
     * Package-private so ServiceTask can read it. It is null until assigned outside this class,
     * and null again after unbind.
     */
    DeviceService deviceService;
    HandlerDispatcher dispatcher;
    private ServiceConnection connection;
    Context context;
    ServiceConnection serviceConnection;
    private Intent intent;
}
