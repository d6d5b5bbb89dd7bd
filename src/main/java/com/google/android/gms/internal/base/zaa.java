/*
 * Binder proxy base with three ways to send a request built by r(): B0 makes a one-way call, x
 * waits and discards the reply, and u returns the reply for the caller to read and recycle. Every
 * path recycles the request parcel, so each parcel can be sent only once.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface
{
    private final IBinder a;
    private final String b;
    
    protected zaa(final IBinder remote, final String s) {
        this.a = remote;
        this.b = s;
    }
    
    /**
     * Flag 1 is FLAG_ONEWAY, so no reply parcel is given and the call does not wait; any
     * Throwable, RemoteException included, is rethrown unchecked.
     */
    protected final void B0(final int code, final Parcel parcel) {
        try {
            try {
                this.a.transact(1, parcel, null, 1);
            }
            finally {
                parcel.recycle();
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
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
    
    /**
     * Sends transaction code 2; on a RuntimeException the reply is recycled before rethrowing,
     * otherwise the caller must recycle it.
     */
    protected final Parcel u(final int code, final Parcel parcel) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(2, parcel, obtain, 0);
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
    
    /**
     * Both parcels are recycled in finally, and an exception raised by readException reaches the
     * caller undeclared through sneakyThrow.
     */
    protected final void x(final int code, final Parcel parcel) {
        try {
            final Parcel obtain = Parcel.obtain();
            try {
                this.a.transact(code, parcel, obtain, 0);
                obtain.readException();
            }
            finally {
                parcel.recycle();
                obtain.recycle();
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
