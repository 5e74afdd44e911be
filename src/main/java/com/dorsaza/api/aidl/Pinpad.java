package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface Pinpad
  extends IInterface
{
  public abstract void abort()
    throws RemoteException;
  
  public abstract byte[] calculateMAC(int mode, byte[] input)
    throws RemoteException;
  
  public abstract int getLastError()
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  /**
   * keyData and checkValue may each be null; null arrays reach the service as null.
   */
  public abstract boolean loadWorkKey(int keyType, int masterKeyIndex, int workKeyIndex, byte[] keyData, byte[] checkValue)
    throws RemoteException;
  
  public abstract boolean requestOnlinePin(Intent intent)
    throws RemoteException;
}
