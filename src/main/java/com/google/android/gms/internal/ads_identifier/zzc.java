package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/**
 * Booleans cross the binder as an int: 1 for true, 0 for false.
 */
public final class zzc
{
    public static void a(final Parcel parcel, final boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
    
    public static boolean b(final Parcel parcel) {
        // Any nonzero int reads back as true.
        return parcel.readInt() != 0;
    }
}
