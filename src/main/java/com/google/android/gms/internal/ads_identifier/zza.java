/*
 * Client-side Binder proxy base: r() starts a request parcel stamped with the interface token held
 * in b, and the caller appends arguments. u() then sends the request and returns the reply. u()
 * recycles the request parcel, so callers must not reuse it, and the caller owns the returned
 * reply and must recycle it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface
{
    private final IBinder a;
    private final String b;
    
    protected zza(final IBinder remote, final String descriptor) {
        this.a = remote;
        this.b = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService" ;
    }
    
    @Override
    public final IBinder asBinder() {
        return this.a;
    }
    
    protected final Parcel r() {
        final Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }
    
    protected final Parcel u(final int code, final Parcel parcel) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(code, parcel, obtain, 0);
            // readException rethrows any exception the remote side wrote, before the caller reads
            // reply data.
            obtain.readException();
            return obtain;
        }
        catch (RuntimeException ex) {
            obtain.recycle();
            throw ex;
        }
        finally {
            parcel.recycle();
        }
    }
}
