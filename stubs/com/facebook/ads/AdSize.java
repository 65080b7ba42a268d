// Stand-in for the ad SDK, which is not rebuilt here: the banner size.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
