/*
 * Concrete proxy for zzf: each call builds a request with r(), sends it through u() with a
 * transaction code, and recycles the reply after taking the result. a() uses code 1 and reads a
 * string; V uses code 2, writes through zzc.a and gets its result from zzc.b.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf
{
    zzd(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
    
    @Override
    public final boolean V(final boolean flag) throws RemoteException {
        final Parcel requestParcel = this.r();
        zzc.a(requestParcel, true);
        final Parcel reply = this.u(2, requestParcel);
        final boolean result = zzc.b(reply);
        reply.recycle();
        return result;
    }
    
    @Override
    public final String a() throws RemoteException {
        final Parcel reply = this.u(1, this.r());
        final String string = reply.readString();
        reply.recycle();
        return string;
    }
}
