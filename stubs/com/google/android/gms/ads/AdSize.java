// Stand-in for the banner ad sizes.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * All three are plain objects with no width or height, unlike the library's sizes.
     */
    public static final AdSize a = new AdSize();
    public static final AdSize b = new AdSize();
    public static final AdSize c = new AdSize();
}
