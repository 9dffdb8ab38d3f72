// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** There is nothing to set up, so the listener is told at once that initialization is done. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Synchronous here; the SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
