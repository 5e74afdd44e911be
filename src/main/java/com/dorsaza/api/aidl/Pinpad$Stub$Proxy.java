package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of Pinpad. Its codes (loadWorkKey 1, requestOnlinePin 2, calculateMAC 3, abort 4,
 * getLastError 5, getVersion 6) must match Pinpad$Stub.
 */
class Pinpad$Stub$Proxy
  implements Pinpad
{
  private IBinder mRemote;
  
  Pinpad$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  public void abort()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
      this.mRemote.transact(4, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      // Recycled even when transact throws, so no parcel is lost when the service has died.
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
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      // A null array from the service arrives as null, not as an empty array.
      byte[] mac = reply.createByteArray();
      return mac;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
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
      this.mRemote.transact(5, data, reply, 0);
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
      this.mRemote.transact(6, data, reply, 0);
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
      // The order of these five writes is the wire format. The stub reads them in the same
      // sequence, so reordering them here silently swaps values.
      data.writeInt(keyType);
      data.writeInt(masterKeyIndex);
      data.writeInt(workKeyIndex);
      data.writeByteArray(keyData);
      data.writeByteArray(checkValue);
      this.mRemote.transact(1, data, reply, 0);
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
  
  public boolean requestOnlinePin(Intent intent)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.Pinpad");
      if (intent != null)
      {
        data.writeInt(1);
        intent.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(2, data, reply, 0);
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
