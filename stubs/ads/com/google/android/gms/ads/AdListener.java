// Stand-in for Google Mobile Ads' listener, an ad service that is not rebuilt here: no ad is ever
// shown, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
