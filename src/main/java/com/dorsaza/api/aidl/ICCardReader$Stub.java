package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of ICCardReader; subclass it and implement the interface methods. onTransact
 * unpacks each code and writes the reply in the order the proxy reads it. The TRANSACTION_ values
 * are wire protocol and must stay in step with the proxy.
 */
public abstract class ICCardReader$Stub
  extends Binder
  implements ICCardReader
{
  private static final String DESCRIPTOR = "com.dorsaza.api.aidl.ICCardReader";
  static final int TRANSACTION_abort = 5;
  static final int TRANSACTION_getEMVL2Handler = 7;
  static final int TRANSACTION_getLastError = 8;
  static final int TRANSACTION_getVersion = 9;
  static final int TRANSACTION_isCardExists = 6;
  static final int TRANSACTION_powerDown = 2;
  static final int TRANSACTION_powerUp = 1;
  static final int TRANSACTION_startExchangeAPDU = 3;
  static final int TRANSACTION_startSearch = 4;
  
  public ICCardReader$Stub()
  {
    attachInterface(this, "com.dorsaza.api.aidl.ICCardReader");
  }
  
  /**
   * Returns the object itself when it lives in this process, so calls skip parceling; otherwise it
   * wraps the binder in a proxy. A null binder gives null.
   */
  public static ICCardReader asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.ICCardReader");
    if (localInterface != null && localInterface instanceof ICCardReader) {
      return (ICCardReader)localInterface;
    }
    return new ICCardReader$Stub$Proxy(binder);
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
      // Codes not listed here are left to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    // IBinder.INTERFACE_TRANSACTION: report the descriptor
    case 1598968902: 
      reply.writeString("com.dorsaza.api.aidl.ICCardReader");
      return true;
    case 1: 
      // Throws SecurityException if the caller's descriptor token differs.
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      Intent powerUpIntent = null;
      if (data.readInt() != 0) {
        powerUpIntent = Intent.CREATOR.createFromParcel(data);
      }
      boolean poweredUp = powerUp(powerUpIntent);
      reply.writeNoException();
      reply.writeInt(poweredUp ? 1 : 0);
      // Writes the intent back so the proxy can copy service-side changes into the caller's
      // object. Flag 1 marks it as a return value.
      if (powerUpIntent != null)
      {
        reply.writeInt(1);
        powerUpIntent.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    case 2: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      powerDown();
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      int mode = data.readInt();
      byte[] apdu = data.createByteArray();
      boolean exchangeStarted = startExchangeAPDU(mode, apdu);
      reply.writeNoException();
      reply.writeInt(exchangeStarted ? 1 : 0);
      return true;
    case 4: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      Intent searchIntent = null;
      if (data.readInt() != 0) {
        searchIntent = Intent.CREATOR.createFromParcel(data);
      }
      boolean searchStarted = startSearch(searchIntent);
      reply.writeNoException();
      reply.writeInt(searchStarted ? 1 : 0);
      return true;
    case 5: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      abort();
      reply.writeNoException();
      return true;
    case 6: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      boolean cardExists = isCardExists();
      reply.writeNoException();
      reply.writeInt(cardExists ? 1 : 0);
      return true;
    case 7: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      IBinder handler = getEMVL2Handler();
      reply.writeNoException();
      reply.writeStrongBinder(handler);
      return true;
    case 8: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      int lastError = getLastError();
      reply.writeNoException();
      reply.writeInt(lastError);
      return true;
    case 9: 
      data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
      String version = getVersion();
      reply.writeNoException();
      reply.writeString(version);
      return true;
    }
  }
}
