/*
 * Ad listener tied to the menu activity; it overrides no callback, so AdListener's defaults apply.
 */
package com.zalbevio.tressette.main;

import com.google.android.gms.ads.AdListener;

final class MenuAdListener extends AdListener {
    final MenuActivity activity;

    MenuAdListener(MenuActivity activity) {
        super();
        this.activity = activity;
    }
}
