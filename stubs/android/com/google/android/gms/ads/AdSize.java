// A stand-in for Google Mobile Ads (play-services-ads): the two banner sizes the app picks from.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no dimensions, unlike the real BANNER of 320x50.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
