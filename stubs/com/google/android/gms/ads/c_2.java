// Stand-in for the banner ad request builder.
package com.google.android.gms.ads;

public final class c_2 {
    public AdRequest a() {
        return new AdRequest();
    }
}
