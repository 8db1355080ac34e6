// Stand-in for Google Mobile Ads' full-screen ad, an ad service that is not rebuilt here: no ad is
// ever loaded, so isLoaded() is always false and show() does nothing. It keeps the listener it is
// given, as the real ad does for the ad's events.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
