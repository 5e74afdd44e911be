package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of MagCardReader. Its codes (startSearch 1, abort 2, getLastError 3, getVersion 4)
 * differ from ICCardReader's and must match MagCardReader$Stub.
 */
class MagCardReader$Stub$Proxy
  implements MagCardReader
{
  private IBinder mRemote;
  
  MagCardReader$Stub$Proxy(IBinder remote)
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
      // Must come first, because the stub checks it with enforceInterface.
      data.writeInterfaceToken("com.dorsaza.api.aidl.MagCardReader");
      this.mRemote.transact(2, data, reply, 0);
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
      this.mRemote.transact(3, data, reply, 0);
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
      this.mRemote.transact(4, data, reply, 0);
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
      // A marker int tells the stub whether an Intent follows. Unlike powerUp, no intent comes
      // back.
      if (intent != null)
      {
        data.writeInt(1);
        intent.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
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
}
