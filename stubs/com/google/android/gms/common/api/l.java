// Stand-in for the game services' result callback.
package com.google.android.gms.common.api;

public interface l {
    void a(k result);
}
