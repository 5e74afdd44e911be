/*
 * Declares a binder interface for a card-reader service and the Stub and Proxy classes that carry
 * its nine calls between processes. A client passes an IBinder to Stub.asInterface and gets back
 * either the service object itself, when it lives in the same process, or a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel, calls transact with a fixed
 * code and reads the reply. On the service side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the abstract method a subclass implements, then writes a
 * no-exception header and the result. Booleans travel as the ints 1 and 0, and each nullable
 * Intent is preceded by a 1/0 presence marker.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ICCardReader extends IInterface
{
  public abstract void abort() throws RemoteException;
  
  /**
   * The result crosses as a binder reference rather than as data, so calls made on it go back to
   * the process that created it; it may be null.
   */
  public abstract IBinder getEMVL2Handler() throws RemoteException;
  
  public abstract int getLastError() throws RemoteException;
  
  public abstract String getVersion() throws RemoteException;
  
  public abstract boolean isCardExists() throws RemoteException;
  
  public abstract void powerDown() throws RemoteException;
  
  /**
   * The Intent is in/out: when it is non-null, the proxy overwrites its contents with the copy the
   * service sends back.
   */
  public abstract boolean powerUp(Intent intent) throws RemoteException;
  
  /**
   * The apdu array may be null; it then travels as a length of -1 and arrives as null on the
   * service side.
   */
  public abstract boolean startExchangeAPDU(int mode, byte[] apdu) throws RemoteException;
  
  public abstract boolean startSearch(Intent intent) throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements ICCardReader
  {
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.ICCardReader";
    /**
     * These codes are the wire contract with remote callers. Changing one, or giving two calls the
     * same value, sends calls to the wrong case in onTransact. They run from 1 to 9, which keeps
     * them at or above IBinder.FIRST_CALL_TRANSACTION (1).
     */
    static final int TRANSACTION_abort = 5;
    static final int TRANSACTION_getEMVL2Handler = 7;
    static final int TRANSACTION_getLastError = 8;
    static final int TRANSACTION_getVersion = 9;
    static final int TRANSACTION_isCardExists = 6;
    static final int TRANSACTION_powerDown = 2;
    static final int TRANSACTION_powerUp = 1;
    static final int TRANSACTION_startExchangeAPDU = 3;
    static final int TRANSACTION_startSearch = 4;
  
    /**
     * attachInterface registers this object under the descriptor, which is what lets
     * queryLocalInterface in asInterface find it when client and service share a process.
     */
    public Stub()
    {
      attachInterface(this, "com.dorsaza.api.aidl.ICCardReader");
    }
  
    /**
     * Returns null for a null binder, so callers must check the result before using it.
     */
    public static ICCardReader asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // Non-null only when the binder is a local Stub with this descriptor. The direct cast then
      // skips parcelling entirely, and arguments are passed by reference.
      IInterface localInterface = binder.queryLocalInterface("com.dorsaza.api.aidl.ICCardReader");
      if (localInterface != null && localInterface instanceof ICCardReader) {
        return (ICCardReader)localInterface;
      }
      // For a binder from another process, every call goes through a Parcel and transact.
      return new Proxy(binder);
    }
  
    public IBinder asBinder()
    {
      return this;
    }
  
    /**
     * Returns true for each code it handles. Each case must read its arguments in exactly the
     * order the matching Proxy method writes them, and write results in the order the Proxy reads
     * them.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        // Binder.onTransact handles the system codes and returns false for codes it does not know,
        // so the caller's transact sees the call as unhandled.
        return super.onTransact(code, data, reply, flags);
      // report the descriptor
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.dorsaza.api.aidl.ICCardReader");
        return true;
      case TRANSACTION_powerUp: 
        // enforceInterface throws SecurityException when the token the proxy wrote does not match
        // this descriptor, so the method is never called with a mismatched Parcel.
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        Intent powerUpIntent = null;
        // A presence marker of 0 means the caller passed null, and no Intent bytes follow it.
        if (data.readInt() != 0) {
          powerUpIntent = Intent.CREATOR.createFromParcel(data);
        }
        boolean poweredUp = powerUp(powerUpIntent);
        // The no-exception header must come before the result, because the proxy calls
        // readException before it reads anything else.
        reply.writeNoException();
        reply.writeInt(poweredUp ? 1 : 0);
        // Writes the intent back so the proxy can copy service-side changes into the caller's
        // object.
        if (powerUpIntent != null)
        {
          reply.writeInt(1);
          // PARCELABLE_WRITE_RETURN_VALUE marks the Intent as a return value for its
          // writeToParcel.
          powerUpIntent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        reply.writeInt(0);
        return true;
      case TRANSACTION_powerDown: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        powerDown();
        reply.writeNoException();
        return true;
      case TRANSACTION_startExchangeAPDU: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        int mode = data.readInt();
        // createByteArray returns null when the proxy wrote a null array, so implementations of
        // startExchangeAPDU receive null as-is.
        byte[] apdu = data.createByteArray();
        boolean exchangeStarted = startExchangeAPDU(mode, apdu);
        reply.writeNoException();
        reply.writeInt(exchangeStarted ? 1 : 0);
        return true;
      case TRANSACTION_startSearch: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        Intent searchIntent = null;
        if (data.readInt() != 0) {
          searchIntent = Intent.CREATOR.createFromParcel(data);
        }
        boolean searchStarted = startSearch(searchIntent);
        reply.writeNoException();
        reply.writeInt(searchStarted ? 1 : 0);
        return true;
      case TRANSACTION_abort: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        abort();
        reply.writeNoException();
        return true;
      case TRANSACTION_isCardExists: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        boolean cardExists = isCardExists();
        reply.writeNoException();
        reply.writeInt(cardExists ? 1 : 0);
        return true;
      case TRANSACTION_getEMVL2Handler: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        IBinder handler = getEMVL2Handler();
        reply.writeNoException();
        // writeStrongBinder accepts null, and the proxy's readStrongBinder then returns null.
        reply.writeStrongBinder(handler);
        return true;
      case TRANSACTION_getLastError: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        int lastError = getLastError();
        reply.writeNoException();
        reply.writeInt(lastError);
        return true;
      case TRANSACTION_getVersion: 
        data.enforceInterface("com.dorsaza.api.aidl.ICCardReader");
        String version = getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      }
    }

  /**
   * Client side of ICCardReader. It packs each call into a Parcel and sends it to the remote binder.
   * The transaction codes and the order of fields must match Stub.onTransact exactly.
   */
  private static class Proxy
    implements ICCardReader
  {
    /**
     * The remote binder that every call is sent through. It is also what asBinder returns, so the
     * proxy can be passed on as a binder.
     */
    private IBinder mRemote;
  
    Proxy(IBinder remote)
    {
      this.mRemote = remote;
    }
  
    public void abort()
      throws RemoteException
    {
      // Parcel.obtain takes Parcels from a shared pool, which is why every method returns them
      // with recycle in finally, even when transact or readException throws.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
        this.mRemote.transact(TRANSACTION_abort, data, reply, 0);
        // readException rethrows any exception the service wrote in place of the no-exception
        // header. No value is read in that case.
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
  
    public IBinder getEMVL2Handler()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
        this.mRemote.transact(TRANSACTION_getEMVL2Handler, data, reply, 0);
        reply.readException();
        // The binder arrives as a proxy to the object the service returned, or as null.
        IBinder handler = reply.readStrongBinder();
        return handler;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  
    /**
     * Not declared by the interface. It returns the same descriptor the Stub registers and checks.
     */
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
        data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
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
  
    public boolean isCardExists()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
        this.mRemote.transact(TRANSACTION_isCardExists, data, reply, 0);
        reply.readException();
        int result = reply.readInt();
        // Any non-zero int counts as true, matching the 1/0 the Stub writes.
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
        this.mRemote.transact(TRANSACTION_powerDown, data, reply, 0);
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
      // poweredUp starts as true and is cleared only when the service's reply holds 0.
      boolean poweredUp = true;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.dorsaza.api.aidl.ICCardReader");
        if (intent != null)
        {
          data.writeInt(1);
          // Flag 0 is used here because the Intent is an argument, not a return value.
          intent.writeToParcel(data, 0);
        }
        else
        {
          data.writeInt(0);
        }
        this.mRemote.transact(TRANSACTION_powerUp, data, reply, 0);
        reply.readException();
        // The result int comes before the intent marker in the reply, matching the order the Stub
        // writes them. Reading them in the other order would mix the two values up.
        if (reply.readInt() == 0) {
          poweredUp = false;
        }
        // the service sends the intent back as an in/out argument
        if (reply.readInt() != 0) {
          // readFromParcel replaces the fields of the caller's own Intent object. For example,
          // extras the service added are visible to the caller after powerUp returns.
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
        // writeByteArray writes the length followed by the bytes, or -1 for null. The Stub reads
        // this with createByteArray.
        data.writeByteArray(apdu);
        this.mRemote.transact(TRANSACTION_startExchangeAPDU, data, reply, 0);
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
        this.mRemote.transact(TRANSACTION_startSearch, data, reply, 0);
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
  }
}
