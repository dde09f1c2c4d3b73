// Stand-in for the game services' result type.
package com.google.android.gms.common.api;

public interface k {
}
