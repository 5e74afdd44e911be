package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side base for RFCardReader. onTransact reads arguments in the order the proxy wrote them
 * and replies in the order the proxy reads.
 */
public abstract class RFCardReader$Stub extends Binder
  implements RFCardReader
{
  private static final String DESCRIPTOR = "com.dorsaza.api.aidl.RFCardReader";
  static final int TRANSACTION_abort = 5;
  static final int TRANSACTION_activate = 2;
  static final int TRANSACTION_getEMVL2Handler = 4;
  static final int TRANSACTION_getLastError = 6;
  static final int TRANSACTION_getVersion = 9;
  static final int TRANSACTION_startExchangeAPDU = 3;
  static final int TRANSACTION_startSearch = 1;
  static final int TRANSACTION_turnOffLed = 8;
  static final int TRANSACTION_turnOnLed = 7;

  public RFCardReader$Stub()
  {
    attachInterface(this, "com.dorsaza.api.aidl.RFCardReader");
  }

  public static RFCardReader asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.RFCardReader");
    if ((localInterface != null) && ((localInterface instanceof RFCardReader)))
      return (RFCardReader)localInterface;
    return new RFCardReader$Stub$Proxy(binder);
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
    case 1598968902:
      // interface descriptor query
      reply.writeString("com.dorsaza.api.aidl.RFCardReader");
      return true;
    case 1:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      // A leading 0 means the caller passed a null Intent, and no Intent bytes follow.
      Intent searchIntent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
      boolean searchStarted = startSearch(searchIntent);
      reply.writeNoException();
      reply.writeInt(searchStarted ? 1 : 0);
      return true;
    case 2:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      String activateParam = data.readString();
      // A fresh Intent for the service to fill in. The caller's own Intent is never sent; only
      // this one is written back.
      Intent cardIntent = new Intent();
      boolean activated = activate(activateParam, cardIntent);
      reply.writeNoException();
      reply.writeInt(activated ? 1 : 0);
      // Always true here, so the proxy always receives a 1 followed by an Intent.
      if (cardIntent != null)
      {
        reply.writeInt(1);
        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the Intent as a return value.
        cardIntent.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    case 3:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      int exchangeParam = data.readInt();
      // Returns null when the proxy wrote a null array.
      byte[] apdu = data.createByteArray();
      boolean exchangeStarted = startExchangeAPDU(exchangeParam, apdu);
      reply.writeNoException();
      reply.writeInt(exchangeStarted ? 1 : 0);
      return true;
    case 4:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      IBinder emvL2Handler = getEMVL2Handler();
      reply.writeNoException();
      // A null handler is written as a null binder and reads back as null.
      reply.writeStrongBinder(emvL2Handler);
      return true;
    case 5:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      abort();
      reply.writeNoException();
      return true;
    case 6:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      int lastError = getLastError();
      reply.writeNoException();
      reply.writeInt(lastError);
      return true;
    case 7:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      int ledOn = data.readInt();
      boolean turnedOn = turnOnLed(ledOn);
      reply.writeNoException();
      reply.writeInt(turnedOn ? 1 : 0);
      return true;
    case 8:
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      int ledOff = data.readInt();
      boolean turnedOff = turnOffLed(ledOff);
      reply.writeNoException();
      reply.writeInt(turnedOff ? 1 : 0);
      return true;
    // Code 9 falls out of the switch into the getVersion handling below. All other codes return
    // inside it.
    case 9:
    }
    data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
    String version = getVersion();
    reply.writeNoException();
    reply.writeString(version);
    return true;
  }
}
