/*
 * Binder interface for an EMV level 2 service, with a Stub that serves it and a Proxy that calls
 * it from another process. Both sides use one fixed wire layout for every call: an intent-present
 * marker and the intent, a string and an int go in; a result int, a marker and the intent come
 * back. Codes 1 to 12 pick the method, so the Proxy's codes and the Stub's switch must name the
 * methods in the same order. Booleans travel as 1 or 0.
 */
package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * EMV level 2 process of a card reader: the PBOC flow and its AID and CA public key parameters.
 */
public abstract interface EMVL2Handler
  extends IInterface
{
  /**
   * The intent is in/out: the service writes its results back into it.
   */
  public abstract boolean startProcess(Intent intent)
    throws RemoteException;
  
  /**
   * Sent as code 2 with every slot empty; the stub's result of 0 is dropped.
   */
  public abstract void abortProcess()
    throws RemoteException;
  
  /**
   * The intent is in/out: it carries the host's answer in and the transaction result out.
   */
  public abstract boolean finishOnline(Intent intent)
    throws RemoteException;
  
  public abstract void confirmTransaction()
    throws RemoteException;
  
  public abstract boolean isAIDRIDExist()
    throws RemoteException;
  
  public abstract void addAidParameter(Intent intent)
    throws RemoteException;
  
  public abstract void removeAidParameter(String aid)
    throws RemoteException;
  
  public abstract void clearAidParameters()
    throws RemoteException;
  
  public abstract void setPublicKeyParameter(Intent intent)
    throws RemoteException;
  
  public abstract void removePublicKeyParameter(String rid, int index)
    throws RemoteException;
  
  public abstract void clearPublicKeyParameters()
    throws RemoteException;
  
  public abstract int getLastError()
    throws RemoteException;

  /**
   * Service side of EMVL2Handler; the codes must stay in step with the proxy.
   */
  public static abstract class Stub
    extends Binder
    implements EMVL2Handler
  {
    private static final String DESCRIPTOR = "com.dorsaza.api.aidl.EMVL2Handler";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the Stub itself when the binder belongs to this process, so calls skip parceling;
     * otherwise wraps the binder in a Proxy. A null binder gives null.
     */
    public static EMVL2Handler asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (localInterface != null && localInterface instanceof EMVL2Handler) {
        return (EMVL2Handler)localInterface;
      }
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // The framework's descriptor query is answered first, since its code lies outside 1 to 12
      // and would otherwise be passed on.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      // Codes outside this interface go to Binder's own handling.
      if (code < 1 || code > 12) {
        return super.onTransact(code, data, reply, flags);
      }
      // Throws SecurityException when the caller's interface token names another interface, before
      // any field is read.
      data.enforceInterface(DESCRIPTOR);
      // Every call carries an intent marker, a string and an int, used or not.
      Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
      String text = data.readString();
      int number = data.readInt();
      // Void methods leave this at 0, which is still written to the reply.
      int result = 0;
      switch (code)
      {
      case 1: result = startProcess(intent) ? 1 : 0; break;
      case 2: abortProcess(); break;
      case 3: result = finishOnline(intent) ? 1 : 0; break;
      case 4: confirmTransaction(); break;
      case 5: result = isAIDRIDExist() ? 1 : 0; break;
      case 6: addAidParameter(intent); break;
      case 7: removeAidParameter(text); break;
      case 8: clearAidParameters(); break;
      case 9: setPublicKeyParameter(intent); break;
      case 10: removePublicKeyParameter(text, number); break;
      case 11: clearPublicKeyParameters(); break;
      // After the range check only code 12 can reach the default branch.
      default: result = getLastError(); break;
      }
      reply.writeNoException();
      reply.writeInt(result);
      // The intent goes back as the method left it, so in/out calls return their results; a call
      // with no intent gets a 0 marker, which ends the reply.
      reply.writeInt(intent != null ? 1 : 0);
      if (intent != null) {
        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      }
      return true;
    }

    /**
     * Client side of EMVL2Handler: packs each call into a Parcel for the remote binder.
     */
    private static class Proxy
      implements EMVL2Handler
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * Sends one call and returns its int result; a written-back intent is copied into the
       * caller's one.
       */
      private int transact(int code, Intent intent, String text, int number)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(intent != null ? 1 : 0);
          if (intent != null) {
            intent.writeToParcel(data, 0);
          }
          data.writeString(text);
          data.writeInt(number);
          this.mRemote.transact(code, data, reply, 0);
          // Rethrows an exception the stub wrote; otherwise the fields follow in the order the
          // stub wrote them.
          reply.readException();
          int result = reply.readInt();
          // The stub echoes an intent only when one was sent, so this reads only into a non-null
          // caller intent and overwrites it in place. Example: startProcess(i) sends i; if the
          // service adds extras to it, i holds them on return.
          if (reply.readInt() != 0) {
            intent.readFromParcel(reply);
          }
          return result;
        }
        finally
        {
          // Both parcels go back to the pool even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Any nonzero result from code 1 is true.
       */
      public boolean startProcess(Intent intent) throws RemoteException { return transact(1, intent, null, 0) != 0; }

      public void abortProcess() throws RemoteException { transact(2, null, null, 0); }

      public boolean finishOnline(Intent intent) throws RemoteException { return transact(3, intent, null, 0) != 0; }

      public void confirmTransaction() throws RemoteException { transact(4, null, null, 0); }

      public boolean isAIDRIDExist() throws RemoteException { return transact(5, null, null, 0) != 0; }

      public void addAidParameter(Intent intent) throws RemoteException { transact(6, intent, null, 0); }

      /**
       * The AID uses the string slot; the intent and int slots stay empty.
       */
      public void removeAidParameter(String aid) throws RemoteException { transact(7, null, aid, 0); }

      public void clearAidParameters() throws RemoteException { transact(8, null, null, 0); }

      public void setPublicKeyParameter(Intent intent) throws RemoteException { transact(9, intent, null, 0); }

      /**
       * Code 10 is the only call that fills both the string and the int slots.
       */
      public void removePublicKeyParameter(String rid, int index) throws RemoteException { transact(10, null, rid, index); }

      public void clearPublicKeyParameters() throws RemoteException { transact(11, null, null, 0); }

      public int getLastError() throws RemoteException { return transact(12, null, null, 0); }
    }
  }
}
