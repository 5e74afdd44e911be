package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy for RFCardReader. Its transaction codes differ from Printer's and must match
 * RFCardReader$Stub.onTransact.
 */
class RFCardReader$Stub$Proxy
  implements RFCardReader
{
  private IBinder mRemote;

  RFCardReader$Stub$Proxy(IBinder remote)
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
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      this.mRemote.transact(5, data, reply, 0);
      // Needed even with no return value, because it rethrows an exception raised by the service's
      // abort.
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * intent is an out parameter: it is never sent, only overwritten from the reply. It must be
   * non-null, since the stub always writes an Intent back.
   */
  public boolean activate(String param, Intent intent)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      data.writeString(param);
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      // Any non-zero value counts as success. The order of reads must match the stub's writes
      // exactly, or later fields misparse.
      if (reply.readInt() != 0)
        result = true;
      // the service returns the filled-in intent after the result flag
      if (reply.readInt() != 0)
        intent.readFromParcel(reply);
      return result;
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

  public IBinder getEMVL2Handler()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      this.mRemote.transact(4, data, reply, 0);
      reply.readException();
      // Null when the service returned no handler.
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
    return "com.dorsaza.api.aidl.RFCardReader";
  }

  public int getLastError()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      this.mRemote.transact(6, data, reply, 0);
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
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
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

  public boolean startExchangeAPDU(int param, byte[] apdu)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      data.writeInt(param);
      // A null apdu is written as length -1 and arrives at the stub as null.
      data.writeByteArray(apdu);
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      int status = reply.readInt();
      // Any non-zero status counts as true.
      if (status != 0)
        result = true;
      return result;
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
    // Starts true and is cleared only on a 0 reply, which is the same as a non-zero test.
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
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

  public boolean turnOffLed(int led)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      // led is passed through unchanged, and its meaning is defined by the service.
      data.writeInt(led);
      this.mRemote.transact(8, data, reply, 0);
      reply.readException();
      int status = reply.readInt();
      if (status != 0)
        result = true;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean turnOnLed(int led)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
      data.writeInt(led);
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      int status = reply.readInt();
      if (status != 0)
        result = true;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
