// Stand-in for the cloud save's load result: the loaded state, or a conflict.
package com.google.android.gms.a;

public final class k implements com.google.android.gms.common.api.k {
    private final j loaded;
    private final i conflict;

    k(j loaded, i conflict) {
        this.loaded = loaded;
        this.conflict = conflict;
    }

    public j b() {
        return loaded;
    }

    public i c() {
        return conflict;
    }
}
