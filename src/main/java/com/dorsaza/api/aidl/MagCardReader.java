/*
 * Declares a binder interface with four calls (startSearch, abort, getLastError and getVersion),
 * together with the Stub that serves them and the Proxy that sends them. Stub.asInterface returns
 * the local Stub when the binder belongs to the same process and a Proxy otherwise. Proxy methods
 * write the interface token and arguments into a Parcel and transact with a fixed code.
 * Stub.onTransact verifies the token, calls the subclass method and replies with a no-exception
 * header and the result. Booleans travel as ints 1 and 0.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface MagCardReader
  extends IInterface
{
  public abstract void abort()
    throws RemoteException;
  
  public abstract int getLastError()
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  /**
   * The Intent may be null. It is sent as a 0 marker with no body, and unlike ICCardReader.powerUp
   * it is not sent back.
   */
  public abstract boolean startSearch(Intent intent)
    throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements MagCardReader
  {
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.MagCardReader";
    /**
     * Codes 1 to 4 identify the calls on the wire. Each value must stay equal on both sides of a
     * connection and distinct from the others.
     */
    static final int TRANSACTION_abort = 2;
    static final int TRANSACTION_getLastError = 3;
    static final int TRANSACTION_getVersion = 4;
    static final int TRANSACTION_startSearch = 1;
  
    /**
     * Registers this object under the descriptor, so queryLocalInterface in asInterface can return
     * it directly to callers in the same process.
     */
    public Stub()
    {
      attachInterface(this, "com.dorsaza.api.aidl.MagCardReader");
    }
  
    /**
     * Returns null for a null binder. Otherwise it returns the local Stub without parcelling, or a
     * Proxy over the remote binder.
     */
    public static MagCardReader asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.MagCardReader");
      if (localInterface != null && localInterface instanceof MagCardReader) {
        return (MagCardReader)localInterface;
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
      // Every case writes the no-exception header before its result, because the proxy reads that
      // header first. Codes not listed fall through to Binder.onTransact.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // report the descriptor
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.dorsaza.api.aidl.MagCardReader");
        return true;
      case TRANSACTION_startSearch: 
        // A token mismatch makes enforceInterface throw SecurityException before any argument is
        // read.
        data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
        Intent searchIntent = null;
        // The marker comes before the Intent body. A 0 means the caller passed null.
        if (data.readInt() != 0) {
          searchIntent = Intent.CREATOR.createFromParcel(data);
        }
        boolean searchStarted = startSearch(searchIntent);
        reply.writeNoException();
        reply.writeInt(searchStarted ? 1 : 0);
        return true;
      case TRANSACTION_abort: 
        data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
        abort();
        reply.writeNoException();
        return true;
      case TRANSACTION_getLastError: 
        data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
        int lastError = getLastError();
        reply.writeNoException();
        reply.writeInt(lastError);
        return true;
      case TRANSACTION_getVersion: 
        data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
        String version = getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      }
    }

  /**
   * Client side of MagCardReader. Its codes (startSearch 1, abort 2, getLastError 3, getVersion 4)
   * differ from ICCardReader's and must match Stub.
   */
  private static class Proxy
    implements MagCardReader
  {
    /**
     * The binder every call is sent through, also returned by asBinder.
     */
    private IBinder mRemote;
  
    Proxy(IBinder remote)
    {
      this.mRemote = remote;
    }
  
    public void abort()
      throws RemoteException
    {
      // Parcels come from a pool and go back in finally, even when transact or readException
      // throws.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.MagCardReader");
        this.mRemote.transact(TRANSACTION_abort, data, reply, 0);
        // Rethrows an exception the service reported in place of the no-exception header.
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  
    public IBinder asBinder()
    {
      return this.mRemote;
    }
  
    public String getInterfaceDescriptor()
    {
      return "com.dorsaza.api.aidl.MagCardReader";
    }
  
    public int getLastError()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.MagCardReader");
        this.mRemote.transact(TRANSACTION_getLastError, data, reply, 0);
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
  
    public String getVersion()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.MagCardReader");
        this.mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
        reply.readException();
        String version = reply.readString();
        return version;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  
    public boolean startSearch(Intent intent)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.MagCardReader");
        // Writes 1 followed by the Intent, or 0 alone for null, matching the marker the Stub
        // reads.
        if (intent != null)
        {
          data.writeInt(1);
          intent.writeToParcel(data, 0);
        }
        else
        {
          data.writeInt(0);
        }
        this.mRemote.transact(TRANSACTION_startSearch, data, reply, 0);
        reply.readException();
        int result = reply.readInt();
        // Any non-zero int in the reply counts as true.
        return result != 0;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  }
  }
}
