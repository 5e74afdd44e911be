/*
 * Binder interface for a printer service, with a Stub that serves it and a Proxy that calls it,
 * each method under its own code and parcel layout. Only startPrint sends an argument, an intent
 * behind a presence marker; the other three send only the interface token. Replies carry an int,
 * with booleans as 1 or 0, except getVersion, which returns a string. Both sides share the
 * TRANSACTION_ constants, but the order of fields written in Proxy and read in onTransact must be
 * kept in step by hand.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface Printer
  extends IInterface
{
  public abstract int getLastError()
    throws RemoteException;
  
  public abstract int getStatus()
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  public abstract boolean startPrint(Intent intent)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements Printer
  {
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.Printer";
    /**
     * Method codes run from 1, Binder's FIRST_CALL_TRANSACTION, to 4; the Stub's switch and each
     * Proxy method use these same constants.
     */
    static final int TRANSACTION_getLastError = 3;
    static final int TRANSACTION_getStatus = 2;
    static final int TRANSACTION_getVersion = 4;
    static final int TRANSACTION_startPrint = 1;

    public Stub()
    {
      attachInterface(this, "com.dorsaza.api.aidl.Printer");
    }

    /**
     * Returns the Stub itself when the binder is in this process, so no parceling happens;
     * otherwise wraps it in a Proxy. A null binder gives null.
     */
    public static Printer asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.Printer");
      if ((localInterface != null) && ((localInterface instanceof Printer)))
        return (Printer)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Unknown codes go to Binder's own handling; the descriptor query is answered without a
      // token check.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        // interface descriptor query
        reply.writeString("com.dorsaza.api.aidl.Printer");
        return true;
      case TRANSACTION_startPrint:
        data.enforceInterface("com.dorsaza.api.aidl.Printer");
        // A 0 marker means the caller passed null, and startPrint receives null; unlike the EMV
        // stub, the intent is not written back to the caller.
        Intent printIntent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        boolean started = startPrint(printIntent);
        reply.writeNoException();
        reply.writeInt(started ? 1 : 0);
        return true;
      case TRANSACTION_getStatus:
        data.enforceInterface("com.dorsaza.api.aidl.Printer");
        int status = getStatus();
        reply.writeNoException();
        reply.writeInt(status);
        return true;
      case TRANSACTION_getLastError:
        data.enforceInterface("com.dorsaza.api.aidl.Printer");
        int lastError = getLastError();
        reply.writeNoException();
        reply.writeInt(lastError);
        return true;
      // This case is empty and falls out of the switch into the getVersion code below; every other
      // case returns inside the switch.
      case TRANSACTION_getVersion:
      }
      data.enforceInterface("com.dorsaza.api.aidl.Printer");
      String version = getVersion();
      reply.writeNoException();
      reply.writeString(version);
      return true;
    }

  /**
   * Client-side proxy that turns each Printer call into a transaction on mRemote. The codes and
   * argument order must match Stub.onTransact.
   */
  private static class Proxy
    implements Printer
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

    public String getInterfaceDescriptor()
    {
      return "com.dorsaza.api.aidl.Printer";
    }

    public int getLastError()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Printer");
        // Flags of 0 make the call synchronous: it blocks until the stub has written the reply.
        this.mRemote.transact(TRANSACTION_getLastError, data, reply, 0);
        // Rethrows an exception the stub wrote with the reply; only then is the result read.
        reply.readException();
        int lastError = reply.readInt();
        return lastError;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }

    public int getStatus()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Printer");
        this.mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
        reply.readException();
        int status = reply.readInt();
        return status;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }

    public String getVersion()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Printer");
        this.mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
        reply.readException();
        // A null version written by the stub comes back as null.
        String version = reply.readString();
        return version;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }

    public boolean startPrint(Intent intent)
      throws RemoteException
    {
      // Starts true and turns false only on a reply of 0, so any nonzero value counts as started.
      boolean result = true;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Printer");
        // The marker tells the stub whether an intent follows; it must come before the intent's
        // fields.
        if (intent != null)
        {
          data.writeInt(1);
          intent.writeToParcel(data, 0);
        }
        else
        {
          data.writeInt(0);
        }
        this.mRemote.transact(TRANSACTION_startPrint, data, reply, 0);
        reply.readException();
        if (reply.readInt() == 0)
          result = false;
        return result;
      }
      finally
      {
        // Both parcels return to the pool even when the call throws.
        reply.recycle();
        data.recycle();
      }
    }
  }
  }
}
