// A stand-in for Google Mobile Ads (play-services-ads): no ads are shown and nothing goes to the
// network. An ad request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
