package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Card reader reached over Binder; any call can throw RemoteException when the remote call fails.
 */
public interface ICCardReader extends IInterface
{
  public abstract void abort() throws RemoteException;
  
  public abstract IBinder getEMVL2Handler() throws RemoteException;
  
  public abstract int getLastError() throws RemoteException;
  
  public abstract String getVersion() throws RemoteException;
  
  public abstract boolean isCardExists() throws RemoteException;
  
  public abstract void powerDown() throws RemoteException;
  
  /**
   * Changes the service makes to the intent are copied back into the caller's object before this
   * returns.
   */
  public abstract boolean powerUp(Intent intent) throws RemoteException;
  
  public abstract boolean startExchangeAPDU(int mode, byte[] apdu) throws RemoteException;
  
  public abstract boolean startSearch(Intent intent) throws RemoteException;
}
