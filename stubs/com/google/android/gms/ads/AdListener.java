// Stand-in for the banner ad listener; the stand-in banner reports nothing.
package com.google.android.gms.ads;

public class AdListener {
}
