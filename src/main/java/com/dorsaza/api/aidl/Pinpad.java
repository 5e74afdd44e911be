/*
 * Declares a binder interface with six calls for loading a work key, requesting an online PIN,
 * computing a MAC, aborting, and reading the last error and the version. It also holds the Stub
 * that serves these calls and the Proxy that sends them. Stub.asInterface gives the in-process
 * Stub when the binder is local and a Proxy otherwise. Each Proxy method writes the token and
 * arguments into a Parcel and transacts with the call's code. Stub.onTransact verifies the token,
 * reads the same fields in the same order, calls the subclass method and writes a no-exception
 * header before the result. Byte arrays may be null on either side; a null array travels as length
 * -1.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface Pinpad
  extends IInterface
{
  public abstract void abort()
    throws RemoteException;
  
  /**
   * Both input and the returned array may be null, since both travel with writeByteArray and
   * createByteArray.
   */
  public abstract byte[] calculateMAC(int mode, byte[] input)
    throws RemoteException;
  
  public abstract int getLastError()
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  /**
   * The three ints are sent before the two arrays, in this parameter order. Swapping two ints of
   * the same type in a call compiles but loads different values.
   */
  public abstract boolean loadWorkKey(int keyType, int masterKeyIndex, int workKeyIndex, byte[] keyData, byte[] checkValue)
    throws RemoteException;
  
  /**
   * The Intent may be null and is sent one way only; changes the service makes to it do not reach
   * the caller.
   */
  public abstract boolean requestOnlinePin(Intent intent)
    throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements Pinpad
  {
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.Pinpad";
    static final int TRANSACTION_abort = 4;
    static final int TRANSACTION_calculateMAC = 3;
    static final int TRANSACTION_getLastError = 5;
    static final int TRANSACTION_getVersion = 6;
    /**
     * Codes 1 to 6 are the wire contract. Reusing or changing one routes a call to the wrong case.
     */
    static final int TRANSACTION_loadWorkKey = 1;
    static final int TRANSACTION_requestOnlinePin = 2;
  
    /**
     * Registers this object under the descriptor so a same-process asInterface call returns it
     * without parcelling.
     */
    public Stub()
    {
      attachInterface(this, "com.dorsaza.api.aidl.Pinpad");
    }
  
    /**
     * Returns null for a null binder, so the result needs a null check.
     */
    public static Pinpad asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.Pinpad");
      if (localInterface != null && localInterface instanceof Pinpad) {
        return (Pinpad)localInterface;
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
      // The no-exception header is written before each result because the proxy's readException
      // reads it first. Unknown codes go to Binder.onTransact, which returns false.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // report the descriptor
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.dorsaza.api.aidl.Pinpad");
        return true;
      case TRANSACTION_loadWorkKey: 
        data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
        // The reads follow the proxy's writes: keyType, masterKeyIndex, workKeyIndex, then keyData
        // and checkValue.
        int keyType = data.readInt();
        int masterKeyIndex = data.readInt();
        int workKeyIndex = data.readInt();
        byte[] keyData = data.createByteArray();
        byte[] checkValue = data.createByteArray();
        boolean keyLoaded = loadWorkKey(keyType, masterKeyIndex, workKeyIndex, keyData, checkValue);
        reply.writeNoException();
        reply.writeInt(keyLoaded ? 1 : 0);
        return true;
      case TRANSACTION_requestOnlinePin: 
        data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
        Intent pinIntent = null;
        if (data.readInt() != 0) {
          // Only read when the marker is non-zero. Otherwise the method receives null.
          pinIntent = Intent.CREATOR.createFromParcel(data);
        }
        boolean pinRequested = requestOnlinePin(pinIntent);
        reply.writeNoException();
        reply.writeInt(pinRequested ? 1 : 0);
        return true;
      case TRANSACTION_calculateMAC: 
        data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
        int mode = data.readInt();
        byte[] input = data.createByteArray();
        byte[] mac = calculateMAC(mode, input);
        reply.writeNoException();
        // A null mac is written as length -1, which the proxy turns back into null.
        reply.writeByteArray(mac);
        return true;
      case TRANSACTION_abort: 
        data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
        abort();
        reply.writeNoException();
        return true;
      case TRANSACTION_getLastError: 
        data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
        int lastError = getLastError();
        reply.writeNoException();
        reply.writeInt(lastError);
        return true;
      case TRANSACTION_getVersion: 
        data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
        String version = getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      }
    }

  /**
   * Client side of Pinpad. Its codes (loadWorkKey 1, requestOnlinePin 2, calculateMAC 3, abort 4,
   * getLastError 5, getVersion 6) must match Stub.
   */
  private static class Proxy
    implements Pinpad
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
      // Parcels come from a pool and go back in finally, even if transact or readException throws.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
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
  
    public byte[] calculateMAC(int mode, byte[] input)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
        data.writeInt(mode);
        data.writeByteArray(input);
        this.mRemote.transact(TRANSACTION_calculateMAC, data, reply, 0);
        reply.readException();
        // Returns null when the service's calculateMAC returned null.
        byte[] mac = reply.createByteArray();
        return mac;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  
    /**
     * Returns the descriptor the Stub registers and checks; the interface itself does not declare
     * this method.
     */
    public String getInterfaceDescriptor()
    {
      return "com.dorsaza.api.aidl.Pinpad";
    }
  
    public int getLastError()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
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
        data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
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
  
    public boolean loadWorkKey(int keyType, int masterKeyIndex, int workKeyIndex, byte[] keyData, byte[] checkValue)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
        // The write order here is the order the Stub reads in. Inserting or reordering a field
        // without changing the Stub shifts every following value.
        data.writeInt(keyType);
        data.writeInt(masterKeyIndex);
        data.writeInt(workKeyIndex);
        data.writeByteArray(keyData);
        data.writeByteArray(checkValue);
        this.mRemote.transact(TRANSACTION_loadWorkKey, data, reply, 0);
        reply.readException();
        int result = reply.readInt();
        // Any non-zero int counts as true, matching the 1/0 the Stub writes.
        return result != 0;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  
    public boolean requestOnlinePin(Intent intent)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
        // Writes 1 followed by the Intent, or 0 alone for null.
        if (intent != null)
        {
          data.writeInt(1);
          intent.writeToParcel(data, 0);
        }
        else
        {
          data.writeInt(0);
        }
        this.mRemote.transact(TRANSACTION_requestOnlinePin, data, reply, 0);
        reply.readException();
        int result = reply.readInt();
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
