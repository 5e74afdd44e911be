package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of MagCardReader. Each case reads arguments in the order the proxy writes them and
 * replies with the exception header first.
 */
public abstract class MagCardReader$Stub
  extends Binder
  implements MagCardReader
{
  private static final String DESCRIPTOR = "com.dorsaza.api.aidl.MagCardReader";
  static final int TRANSACTION_abort = 2;
  static final int TRANSACTION_getLastError = 3;
  static final int TRANSACTION_getVersion = 4;
  static final int TRANSACTION_startSearch = 1;
  
  public MagCardReader$Stub()
  {
    attachInterface(this, "com.dorsaza.api.aidl.MagCardReader");
  }
  
  /**
   * Same-process callers get the object directly and remote ones get a proxy. Returns null for a
   * null binder.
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
    return new MagCardReader$Stub$Proxy(binder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    // IBinder.INTERFACE_TRANSACTION: report the descriptor
    case 1598968902: 
      reply.writeString("com.dorsaza.api.aidl.MagCardReader");
      return true;
    case 1: 
      data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
      Intent searchIntent = null;
      // A zero marker means the caller passed null, so startSearch receives null.
      if (data.readInt() != 0) {
        searchIntent = Intent.CREATOR.createFromParcel(data);
      }
      boolean searchStarted = startSearch(searchIntent);
      reply.writeNoException();
      reply.writeInt(searchStarted ? 1 : 0);
      return true;
    case 2: 
      data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
      abort();
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
      int lastError = getLastError();
      reply.writeNoException();
      reply.writeInt(lastError);
      return true;
    case 4: 
      data.enforceInterface("com.dorsaza.api.aidl.MagCardReader");
      String version = getVersion();
      reply.writeNoException();
      reply.writeString(version);
      return true;
    }
  }
}
