/*
 * Defines the binder interface to a terminal's device service, with a service-side Stub and a
 * client-side Proxy. A Proxy call is packed into a Parcel headed by the interface token and sent
 * with a code from 1 to 10, in the order the methods are declared. Stub.onTransact unpacks it and
 * dispatches it to the service, and the result travels back in the reply after an exception
 * header. Both sides must agree on each method's code and on the order of values in each Parcel.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The terminal's device service: login, device information and the binders of its readers,
 * pinpad and printer.
 */
public abstract interface DeviceService
  extends IInterface
{
  /**
   * The service writes the loginId into the intent, which is copied back to the caller.
   */
  public abstract boolean login(Intent intent, IBinder client)
    throws RemoteException;
  
  public abstract void logout()
    throws RemoteException;
  
  public abstract IBinder getMagCardReader()
    throws RemoteException;
  
  public abstract IBinder getICCardReader(String name)
    throws RemoteException;
  
  public abstract IBinder getRFCardReader(String name)
    throws RemoteException;
  
  public abstract IBinder getPinpad(String name)
    throws RemoteException;
  
  public abstract IBinder getPrinter()
    throws RemoteException;
  
  public abstract Bundle authenticateDevice(String authCode)
    throws RemoteException;
  
  public abstract Bundle getDeviceInfo()
    throws RemoteException;
  
  public abstract Bundle getKsn()
    throws RemoteException;

  /**
   * Service side of DeviceService; the codes must stay in step with the proxy.
   */
  public static abstract class Stub
    extends Binder
    implements DeviceService
  {
    /**
     * The interface token that both sides write and check; asInterface finds a local DeviceService
     * by it.
     */
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.DeviceService";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the object itself when the binder lives in this process and implements
     * DeviceService, so calls skip parceling. Any other binder is wrapped in a Proxy, and a null
     * binder gives null.
     */
    public static DeviceService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (localInterface != null && localInterface instanceof DeviceService) {
        return (DeviceService)localInterface;
      }
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // A descriptor query is answered with the token, ahead of the interface check.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      // Codes outside 1 to 10 go to Binder's own handling, which returns false for a code it does
      // not know.
      if (code < 1 || code > 10) {
        return super.onTransact(code, data, reply, flags);
      }
      // Throws SecurityException when the caller's token differs, so a parcel built for another
      // interface is never dispatched.
      data.enforceInterface(DESCRIPTOR);
      switch (code)
      {
      case 1:
        // A leading int says whether an Intent follows, with 0 for null, as Proxy.login writes it;
        // the client binder is read after it, in the same order.
        Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
        boolean loggedIn = login(intent, data.readStrongBinder());
        reply.writeNoException();
        reply.writeInt(loggedIn ? 1 : 0);
        // in/out argument: the proxy copies it back into the caller's intent
        reply.writeInt(intent != null ? 1 : 0);
        if (intent != null) {
          // PARCELABLE_WRITE_RETURN_VALUE marks the Intent as written back as a result.
          intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        return true;
      case 2:
        logout();
        reply.writeNoException();
        return true;
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
        // Codes 3 to 7 each return a binder. Only 4, 5 and 6 read a name string; Proxy still
        // writes a null string for 3 and 7, and it is left unread.
        IBinder device = code == 3 ? getMagCardReader() : code == 4 ? getICCardReader(data.readString())
            : code == 5 ? getRFCardReader(data.readString()) : code == 6 ? getPinpad(data.readString()) : getPrinter();
        reply.writeNoException();
        reply.writeStrongBinder(device);
        return true;
      default:
        // Codes 8 to 10 return a Bundle, and only 8 reads a string. The range check above leaves
        // 10 as the only code that is neither 8 nor 9.
        Bundle bundle = code == 8 ? authenticateDevice(data.readString()) : code == 9 ? getDeviceInfo() : getKsn();
        reply.writeNoException();
        reply.writeBundle(bundle);
        return true;
      }
    }

    /**
     * Client side of DeviceService: packs each call into a Parcel for the remote binder.
     */
    private static class Proxy
      implements DeviceService
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * Sends the call with its string argument (null where it takes none) and returns the reply after its exception
       * header; the caller reads the result and recycles it.
       */
      private Parcel transact(int code, String arg)
        throws RemoteException
      {
        // When the call fails, the reply is recycled here before the exception is rethrown, since
        // the caller never gets it. On success the caller owns the reply, and data is recycled
        // either way.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(arg);
          this.mRemote.transact(code, data, reply, 0);
          // Rethrows an exception that the service side wrote in place of writeNoException.
          reply.readException();
          return reply;
        }
        catch (RemoteException | RuntimeException e)
        {
          reply.recycle();
          throw e;
        }
        finally
        {
          data.recycle();
        }
      }

      private IBinder readBinder(int code, String arg)
        throws RemoteException
      {
        Parcel reply = transact(code, arg);
        try
        {
          return reply.readStrongBinder();
        }
        finally
        {
          reply.recycle();
        }
      }

      private Bundle readBundle(int code, String arg)
        throws RemoteException
      {
        Parcel reply = transact(code, arg);
        try
        {
          // The Bundle is read with this class's loader, so Parcelables inside it are loaded from
          // the plug-in's classes.
          return reply.readBundle(getClass().getClassLoader());
        }
        finally
        {
          reply.recycle();
        }
      }

      public boolean login(Intent intent, IBinder client)
        throws RemoteException
      {
        // login builds its own Parcels because it writes an Intent and a binder and reads two ints
        // back, which the single-string transact helper cannot do.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(intent != null ? 1 : 0);
          if (intent != null) {
            intent.writeToParcel(data, 0);
          }
          data.writeStrongBinder(client);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          boolean loggedIn = reply.readInt() != 0;
          // When the service wrote the Intent back, its contents overwrite the caller's Intent,
          // which is how the loginId reaches the caller.
          if (reply.readInt() != 0) {
            intent.readFromParcel(reply);
          }
          return loggedIn;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void logout()
        throws RemoteException
      {
        // logout has no result, so the reply is recycled as soon as its exception header has been
        // checked.
        transact(2, null).recycle();
      }

      public IBinder getMagCardReader()
        throws RemoteException
      {
        return readBinder(3, null);
      }

      public IBinder getICCardReader(String name)
        throws RemoteException
      {
        return readBinder(4, name);
      }

      public IBinder getRFCardReader(String name)
        throws RemoteException
      {
        return readBinder(5, name);
      }

      public IBinder getPinpad(String name)
        throws RemoteException
      {
        return readBinder(6, name);
      }

      public IBinder getPrinter()
        throws RemoteException
      {
        return readBinder(7, null);
      }

      public Bundle authenticateDevice(String authCode)
        throws RemoteException
      {
        return readBundle(8, authCode);
      }

      public Bundle getDeviceInfo()
        throws RemoteException
      {
        return readBundle(9, null);
      }

      public Bundle getKsn()
        throws RemoteException
      {
        return readBundle(10, null);
      }
    }
  }
}
