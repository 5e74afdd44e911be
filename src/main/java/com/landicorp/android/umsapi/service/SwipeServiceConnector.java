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

/**
 * Owns the start, bind and unbind lifecycle of the device service. The device getters return null
 * while deviceService is null or after a RemoteException.
 */
public class SwipeServiceConnector
{

    private boolean serviceStarted;

    public SwipeServiceConnector(Context context, Intent intent0)
    {
        dispatcher = new HandlerDispatcher(0);
        connection = new ConnectionListener(this);
        this.context = context;
        intent = intent0;
    }

    /**
     * Unlike the other getters, this one does not check deviceService for null, so it needs a
     * connected service. Card types other than CARD_INSERT and CARD_RF yield null.
     */
    public EMVL2Handler getEMVL2Handler(CardType cardtype, String s)
    {
        EMVL2Handler emvl2handler = null;
        try
        {
            // Only inserted and contactless cards have an EMV L2 handler.
            switch(cardtype)
            {
            case CARD_INSERT:
                emvl2handler = EMVL2Handler.Stub.asInterface(ICCardReader.Stub.asInterface(deviceService.getICCardReader(s)).getEMVL2Handler());
                break;
            case CARD_RF:
                emvl2handler = EMVL2Handler.Stub.asInterface(RFCardReader.Stub.asInterface(deviceService.getRFCardReader(s)).getEMVL2Handler());
                break;
            default:
                break;
            }
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            onRemoteException();
        }
        return emvl2handler;
    }

    public RFCardReader getRFCardReader(String s)
    {
        RFCardReader rfcardreader = null;
        try
        {
            if(deviceService != null)
                rfcardreader = RFCardReader.Stub.asInterface(deviceService.getRFCardReader(s));
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            onRemoteException();
        }
        return rfcardreader;
    }

    /**
     * Hook that runs after any RemoteException in this class or in ServiceTask. It does nothing by
     * default.
     */
    protected void onRemoteException()
    {
    }

    public ICCardReader getICCardReader(String s)
    {
        ICCardReader iccardreader = null;
        try
        {
            if(deviceService != null)
                iccardreader = ICCardReader.Stub.asInterface(deviceService.getICCardReader(s));
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            onRemoteException();
        }
        return iccardreader;
    }

    public void pauseDispatch()
    {
        dispatcher.pause();
    }

    public Pinpad getPinpad(String s)
    {
        Pinpad pinpad = null;
        try
        {
            if(deviceService != null)
                pinpad = Pinpad.Stub.asInterface(deviceService.getPinpad(s));
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            onRemoteException();
        }
        return pinpad;
    }

    public void resumeDispatch()
    {
        dispatcher.resume();
    }

    /**
     * startService runs at most once per instance, even across repeated bind and unbind calls.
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
        startServiceOnce();
        // Flag 1 is Context.BIND_AUTO_CREATE. serviceConnection is recorded only when binding
        // succeeds, so unbind does nothing if binding failed.
        if(context.bindService(intent, connection, 1))
            serviceConnection = connection;
    }

    public DeviceService getDeviceService()
    {
        return deviceService;
    }

    public Printer getPrinter()
    {
        Printer printer = null;
        try
        {
            if(deviceService != null)
                printer = Printer.Stub.asInterface(deviceService.getPrinter());
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            onRemoteException();
        }
        return printer;
    }

    public MagCardReader getMagCardReader()
    {
        MagCardReader magcardreader = null;
        try
        {
            if(deviceService != null)
                magcardreader = MagCardReader.Stub.asInterface(deviceService.getMagCardReader());
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            onRemoteException();
        }
        return magcardreader;
    }

    /**
     * Pending dispatcher work is dropped only when a binding was recorded.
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

    DeviceService deviceService;
    HandlerDispatcher dispatcher;
    private ServiceConnection connection;
    Context context;
    ServiceConnection serviceConnection;
    private Intent intent;
}
