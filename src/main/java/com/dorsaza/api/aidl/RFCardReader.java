/*
 * Binder interface for a contactless card reader service: card search, activation, APDU exchange,
 * LEDs, version and error queries, and a binder for an EMV level 2 handler. The Stub decodes each
 * code in onTransact and calls the method; the Proxy writes the interface token and then the
 * call's own fields, and reads the reply in the same order. activate is the only call whose reply
 * carries an intent back, filled by the service. Both sides share the TRANSACTION_ constants, but
 * field order must be kept in step by hand.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract interface RFCardReader
  extends IInterface
{
  /**
   * Sent as code 5 with no fields; the reply holds only the exception header.
   */
  public abstract void abort()
    throws RemoteException;
  
  /**
   * The service fills the intent with what it read from the activated card.
   */
  public abstract boolean activate(String param, Intent intent)
    throws RemoteException;
  
  /**
   * The handler comes back as a plain IBinder, which EMVL2Handler.Stub.asInterface can turn into a
   * typed handler.
   */
  public abstract IBinder getEMVL2Handler()
    throws RemoteException;
  
  public abstract int getLastError()
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  /**
   * The int goes first and the bytes second; the result is true for any nonzero reply.
   */
  public abstract boolean startExchangeAPDU(int param, byte[] apdu)
    throws RemoteException;
  
  public abstract boolean startSearch(Intent intent)
    throws RemoteException;
  
  public abstract boolean turnOffLed(int led)
    throws RemoteException;
  
  public abstract boolean turnOnLed(int led)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements RFCardReader
  {
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.RFCardReader";
    /**
     * Method codes run from 1 to 9; the Stub's switch and each Proxy method use these same
     * constants.
     */
    static final int TRANSACTION_abort = 5;
    static final int TRANSACTION_activate = 2;
    static final int TRANSACTION_getEMVL2Handler = 4;
    static final int TRANSACTION_getLastError = 6;
    static final int TRANSACTION_getVersion = 9;
    static final int TRANSACTION_startExchangeAPDU = 3;
    static final int TRANSACTION_startSearch = 1;
    static final int TRANSACTION_turnOffLed = 8;
    static final int TRANSACTION_turnOnLed = 7;

    public Stub()
    {
      attachInterface(this, "com.dorsaza.api.aidl.RFCardReader");
    }

    /**
     * Returns the Stub itself when the binder is in this process; otherwise wraps it in a Proxy. A
     * null binder gives null.
     */
    public static RFCardReader asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.RFCardReader");
      if ((localInterface != null) && ((localInterface instanceof RFCardReader)))
        return (RFCardReader)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Unknown codes go to Binder's own handling; the descriptor query is answered without a
      // token check.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        // interface descriptor query
        reply.writeString("com.dorsaza.api.aidl.RFCardReader");
        return true;
      case TRANSACTION_startSearch:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        // A 0 marker means the caller passed null; the intent is only read here and not written
        // back.
        Intent searchIntent = data.readInt() != 0 ? (Intent)Intent.CREATOR.createFromParcel(data) : null;
        boolean searchStarted = startSearch(searchIntent);
        reply.writeNoException();
        reply.writeInt(searchStarted ? 1 : 0);
        return true;
      case TRANSACTION_activate:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        // Only the string travels in, so the stub makes an empty intent for activate to fill;
        // extras the caller put in its own intent never reach the service.
        String activateParam = data.readString();
        Intent cardIntent = new Intent();
        boolean activated = activate(activateParam, cardIntent);
        reply.writeNoException();
        reply.writeInt(activated ? 1 : 0);
        // The filled intent follows the result flag behind a presence marker, the order in which
        // the proxy reads them.
        if (cardIntent != null)
        {
          reply.writeInt(1);
          cardIntent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        reply.writeInt(0);
        return true;
      case TRANSACTION_startExchangeAPDU:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        int exchangeParam = data.readInt();
        // Reads a length-prefixed array; an array sent as null comes back as null.
        byte[] apdu = data.createByteArray();
        boolean exchangeStarted = startExchangeAPDU(exchangeParam, apdu);
        reply.writeNoException();
        reply.writeInt(exchangeStarted ? 1 : 0);
        return true;
      case TRANSACTION_getEMVL2Handler:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        IBinder emvL2Handler = getEMVL2Handler();
        reply.writeNoException();
        // The binder object itself is sent: another process receives a proxy to it, this process
        // gets the same object.
        reply.writeStrongBinder(emvL2Handler);
        return true;
      case TRANSACTION_abort:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        // abort has no result, so the reply holds only the no-exception header.
        abort();
        reply.writeNoException();
        return true;
      case TRANSACTION_getLastError:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        int lastError = getLastError();
        reply.writeNoException();
        reply.writeInt(lastError);
        return true;
      case TRANSACTION_turnOnLed:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        int ledOn = data.readInt();
        boolean turnedOn = turnOnLed(ledOn);
        reply.writeNoException();
        reply.writeInt(turnedOn ? 1 : 0);
        return true;
      case TRANSACTION_turnOffLed:
        data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
        int ledOff = data.readInt();
        boolean turnedOff = turnOffLed(ledOff);
        reply.writeNoException();
        reply.writeInt(turnedOff ? 1 : 0);
        return true;
      // This case is empty and falls out of the switch into the getVersion code below; every other
      // case returns inside the switch.
      case TRANSACTION_getVersion:
      }
      data.enforceInterface("com.dorsaza.api.aidl.RFCardReader");
      String version = getVersion();
      reply.writeNoException();
      reply.writeString(version);
      return true;
    }

  /**
   * Client-side proxy for RFCardReader. Its transaction codes differ from Printer's and must match
   * Stub.onTransact.
   */
  private static class Proxy
    implements RFCardReader
  {
    private IBinder mRemote;

    Proxy(IBinder remote)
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
        // Flags of 0 make the call synchronous: it blocks until the stub has written the reply.
        this.mRemote.transact(TRANSACTION_abort, data, reply, 0);
        // Rethrows an exception the stub wrote; abort has nothing else to read.
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }

    public boolean activate(String param, Intent intent)
      throws RemoteException
    {
      boolean result = false;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
        // Only the parameter is sent; the caller's intent is used just to receive the service's
        // data.
        data.writeString(param);
        this.mRemote.transact(TRANSACTION_activate, data, reply, 0);
        reply.readException();
        // Any nonzero result flag means activation succeeded; a second int, the intent marker,
        // follows it.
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
        this.mRemote.transact(TRANSACTION_getEMVL2Handler, data, reply, 0);
        reply.readException();
        // The binder may be null when the service wrote none.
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
        this.mRemote.transact(TRANSACTION_getLastError, data, reply, 0);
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
        this.mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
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
        // The array goes as a length and then its bytes, so the stub reads it back with
        // createByteArray after the int.
        data.writeByteArray(apdu);
        this.mRemote.transact(TRANSACTION_startExchangeAPDU, data, reply, 0);
        reply.readException();
        // Any nonzero status means the exchange was started; 0 gives false.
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

    public boolean startSearch(Intent intent)
      throws RemoteException
    {
      // Starts true and turns false only on a reply of 0, so any nonzero value counts as started.
      boolean result = true;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
        // The marker tells the stub whether an intent follows; it must come before the intent's
        // fields.
        if (intent != null)
        {
          data.writeInt(1);
          intent.writeToParcel(data, 0);
        }
        else
        {
          data.writeInt(0);
        }
        // Flags of 0 make the call synchronous, so the result is ready when transact returns.
        this.mRemote.transact(TRANSACTION_startSearch, data, reply, 0);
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

    /**
     * Sends the LED value as given, under code 8; any nonzero reply gives true.
     */
    public boolean turnOffLed(int led)
      throws RemoteException
    {
      boolean result = false;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.RFCardReader");
        data.writeInt(led);
        this.mRemote.transact(TRANSACTION_turnOffLed, data, reply, 0);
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

    /**
     * Sends the LED value as given, under code 7; any nonzero reply gives true.
     */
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
        this.mRemote.transact(TRANSACTION_turnOnLed, data, reply, 0);
        reply.readException();
        int status = reply.readInt();
        if (status != 0)
          result = true;
        return result;
      }
      finally
      {
        // Both parcels return to the pool even when the call throws.
        reply.recycle();
        data.recycle();
      }
    }
  }
  }
}
