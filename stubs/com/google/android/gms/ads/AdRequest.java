// Stand-in for the Google Mobile Ads SDK, which the registries here do not serve; an ad service is
// not rebuilt. An ad request carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
