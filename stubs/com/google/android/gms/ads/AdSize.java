/* Stand-in for the ad service's banner size, which is not rebuilt here. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
