// Stand-in for the cloud save's loaded state.
package com.google.android.gms.a;

public final class j {
    private final byte[] data;

    j(byte[] data) {
        this.data = data;
    }

    /** The stored bytes, or null when nothing was written. */
    public byte[] h() {
        return data;
    }
}
