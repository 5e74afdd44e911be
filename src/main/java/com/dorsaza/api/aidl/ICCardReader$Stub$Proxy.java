package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ICCardReader. It packs each call into a Parcel and sends it to the remote binder.
 * The transaction codes and the order of fields must match ICCardReader$Stub.onTransact exactly.
 */
class ICCardReader$Stub$Proxy
  implements ICCardReader
{
  private IBinder mRemote;
  
  ICCardReader$Stub$Proxy(IBinder remote)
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
      // The token must be written first, because the stub's enforceInterface rejects a parcel
      // whose descriptor differs.
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      this.mRemote.transact(5, data, reply, 0);
      // Rethrows any exception the service reported. It must run before results are read, since
      // results follow the exception header.
      reply.readException();
      return;
    }
    finally
    {
      // Both parcels go back to the pool on every path, including when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }
  
  public IBinder asBinder()
  {
    return this.mRemote;
  }
  
  public IBinder getEMVL2Handler()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      // A null handler written by the service arrives here as null.
      IBinder handler = reply.readStrongBinder();
      return handler;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public String getInterfaceDescriptor()
  {
    return "com.dorsaza.api.aidl.ICCardReader";
  }
  
  public int getLastError()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      this.mRemote.transact(8, data, reply, 0);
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
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      this.mRemote.transact(9, data, reply, 0);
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
  
  public boolean isCardExists()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      this.mRemote.transact(6, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      // Booleans travel as ints, and any nonzero value counts as true.
      return result != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  public void powerDown()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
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
  
  public boolean powerUp(Intent intent)
    throws RemoteException
  {
    boolean poweredUp = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      // A 1 or 0 marker tells the stub whether an Intent follows, so a null intent is sent as just
      // the 0.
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
      // The result int comes before the written-back intent, matching the order of the stub's
      // reply.
      if (reply.readInt() == 0) {
        poweredUp = false;
      }
      // the service sends the intent back as an in/out argument
      if (reply.readInt() != 0) {
        intent.readFromParcel(reply);
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return poweredUp;
  }
  
  public boolean startExchangeAPDU(int mode, byte[] apdu)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      data.writeInt(mode);
      // A null array is sent with length -1 and arrives at the stub as null.
      data.writeByteArray(apdu);
      this.mRemote.transact(3, data, reply, 0);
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
  
  public boolean startSearch(Intent intent)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
      if (intent != null)
      {
        data.writeInt(1);
        intent.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(4, data, reply, 0);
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
