/*
 * Remote interface with a boolean call and a string query, implemented by zzd.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzf extends IInterface
{
    boolean V(final boolean p0) throws RemoteException;
    
    String a() throws RemoteException;
}
