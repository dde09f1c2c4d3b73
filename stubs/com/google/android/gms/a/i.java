// Stand-in for the cloud save's conflict; the in-memory store never makes one.
package com.google.android.gms.a;

public interface i {
    byte[] g();

    int e();

    String f();
}
