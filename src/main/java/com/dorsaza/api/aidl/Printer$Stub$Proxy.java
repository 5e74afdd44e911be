package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that turns each Printer call into a transaction on mRemote. The codes and
 * argument order must match Printer$Stub.onTransact.
 */
class Printer$Stub$Proxy
  implements Printer
{
  private IBinder mRemote;

  Printer$Stub$Proxy(IBinder remote)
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
      // The token must come first, because the stub's enforceInterface rejects the call otherwise.
      data.writeInterfaceToken("com.dorsaza.api.aidl.Printer");
      this.mRemote.transact(3, data, reply, 0);
      // Rethrows any exception the service reported, so the int is read only after a normal reply.
      reply.readException();
      int lastError = reply.readInt();
      return lastError;
    }
    finally
    {
      // Both parcels go back to the pool even if transact or readException throws.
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
      this.mRemote.transact(2, data, reply, 0);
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

  public boolean startPrint(Intent intent)
    throws RemoteException
  {
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.Printer");
      if (intent != null)
      {
        // Presence marker: the stub reads 1 as "an Intent follows" and 0 as null.
        data.writeInt(1);
        intent.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      if (reply.readInt() == 0)
        result = false;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
