package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of Pinpad; subclass it and implement the six methods. Each reply starts with the
 * exception header that the proxy's readException consumes.
 */
public abstract class Pinpad$Stub
  extends Binder
  implements Pinpad
{
  private static final String DESCRIPTOR = "com.dorsaza.api.aidl.Pinpad";
  static final int TRANSACTION_abort = 4;
  static final int TRANSACTION_calculateMAC = 3;
  static final int TRANSACTION_getLastError = 5;
  static final int TRANSACTION_getVersion = 6;
  static final int TRANSACTION_loadWorkKey = 1;
  static final int TRANSACTION_requestOnlinePin = 2;
  
  public Pinpad$Stub()
  {
    attachInterface(this, "com.dorsaza.api.aidl.Pinpad");
  }
  
  /**
   * Returns the local object within this process, otherwise a proxy; a null binder gives null.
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
    return new Pinpad$Stub$Proxy(binder);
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
      reply.writeString("com.dorsaza.api.aidl.Pinpad");
      return true;
    case 1: 
      data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
      // Read in the exact order the proxy writes them: three ints, then keyData, then checkValue.
      int keyType = data.readInt();
      int masterKeyIndex = data.readInt();
      int workKeyIndex = data.readInt();
      byte[] keyData = data.createByteArray();
      byte[] checkValue = data.createByteArray();
      boolean keyLoaded = loadWorkKey(keyType, masterKeyIndex, workKeyIndex, keyData, checkValue);
      reply.writeNoException();
      reply.writeInt(keyLoaded ? 1 : 0);
      return true;
    case 2: 
      data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
      Intent pinIntent = null;
      if (data.readInt() != 0) {
        pinIntent = Intent.CREATOR.createFromParcel(data);
      }
      boolean pinRequested = requestOnlinePin(pinIntent);
      reply.writeNoException();
      reply.writeInt(pinRequested ? 1 : 0);
      return true;
    case 3: 
      data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
      int mode = data.readInt();
      byte[] input = data.createByteArray();
      byte[] mac = calculateMAC(mode, input);
      reply.writeNoException();
      // A null MAC is written as length -1 and reaches the caller as null.
      reply.writeByteArray(mac);
      return true;
    case 4: 
      data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
      abort();
      reply.writeNoException();
      return true;
    case 5: 
      data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
      int lastError = getLastError();
      reply.writeNoException();
      reply.writeInt(lastError);
      return true;
    case 6: 
      data.enforceInterface("com.dorsaza.api.aidl.Pinpad");
      String version = getVersion();
      reply.writeNoException();
      reply.writeString(version);
      return true;
    }
  }
}
