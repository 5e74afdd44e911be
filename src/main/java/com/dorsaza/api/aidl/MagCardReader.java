package com.dorsaza.api.aidl;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface MagCardReader
  extends IInterface
{
  public abstract void abort()
    throws RemoteException;
  
  public abstract int getLastError()
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  /**
   * Returns the service's result as a boolean; the intent may be null.
   */
  public abstract boolean startSearch(Intent intent)
    throws RemoteException;
}
