// Stand-in for the ad service's ad sizes: only the banner the app asks for.
package com.google.ads;

/**
 * The size of an ad.
 */
public class AdSize {
    /**
     * This has no width or height, unlike the real banner size.
     */
    public static final AdSize BANNER = new AdSize();
}
