// Stand-in for the cloud save service: the saved bytes are kept in memory per state key, in this process.
package com.google.android.gms.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.l;

import java.util.HashMap;
import java.util.Map;

public final class c {
    private static final int STATE_KEY = 0;
    /**
     * Saved bytes live only in this static map, so they are lost when the process ends, unlike the
     * cloud service, which keeps them on its servers.
     */
    private static final Map<Integer, byte[]> saved = new HashMap<Integer, byte[]>();

    /** A pending load: its callback gets what was written, or no data. */
    public static final class Load {
        public void a(final l callback) {
            final byte[] data = saved.get(STATE_KEY);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.a(new k(new j(data), null));
                }
            });
        }
    }

    public static Load a(d client) {
        return new Load();
    }

    public static void a(d client, byte[] data) {
        saved.put(STATE_KEY, data);
    }

    /** Resolves a conflict: the given data is kept. */
    public static void a(d client, int stateKey, String version, byte[] data) {
        saved.put(stateKey, data);
    }
}
