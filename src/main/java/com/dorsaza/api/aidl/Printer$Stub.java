package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side base class. The service subclasses it and implements the Printer methods, and
 * onTransact dispatches to them by transaction code.
 */
public abstract class Printer$Stub extends Binder
  implements Printer
{
  private static final String DESCRIPTOR = "com.dorsaza.api.aidl.Printer";
  static final int TRANSACTION_getLastError = 3;
  static final int TRANSACTION_getStatus = 2;
  static final int TRANSACTION_getVersion = 4;
  static final int TRANSACTION_startPrint = 1;

  public Printer$Stub()
  {
    attachInterface(this, "com.dorsaza.api.aidl.Printer");
  }

  /**
   * Returns the local object itself when the binder lives in this process, and otherwise wraps it
   * in a proxy. A null binder gives null.
   */
  public static Printer asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.Printer");
    if ((localInterface != null) && ((localInterface instanceof Printer)))
      return (Printer)localInterface;
    return new Printer$Stub$Proxy(binder);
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
    // This code carries no interface token, so it is answered before any enforceInterface check.
    case 1598968902:
      // interface descriptor query
      reply.writeString("com.dorsaza.api.aidl.Printer");
      return true;
    case 1:
      // Throws SecurityException if the caller's token names a different interface.
      data.enforceInterface("com.dorsaza.api.aidl.Printer");
      Intent printIntent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
      boolean started = startPrint(printIntent);
      reply.writeNoException();
      reply.writeInt(started ? 1 : 0);
      return true;
    case 2:
      data.enforceInterface("com.dorsaza.api.aidl.Printer");
      int status = getStatus();
      reply.writeNoException();
      reply.writeInt(status);
      return true;
    case 3:
      data.enforceInterface("com.dorsaza.api.aidl.Printer");
      int lastError = getLastError();
      reply.writeNoException();
      reply.writeInt(lastError);
      return true;
    // Code 4 falls out of the switch into the getVersion handling below. Every other code has
    // already returned inside it.
    case 4:
    }
    data.enforceInterface("com.dorsaza.api.aidl.Printer");
    String version = getVersion();
    reply.writeNoException();
    reply.writeString(version);
    return true;
  }
}
