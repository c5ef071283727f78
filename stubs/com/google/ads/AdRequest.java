// Stand-in for the ad service's request: it carries nothing, as no ad network is asked.
package com.google.ads;

/**
 * A request for one ad.
 */
public class AdRequest {
    /**
     * Why no ad was received.
     */
    public enum ErrorCode {
        /**
         * Only NO_FILL here; the real enum has more codes.
         */
        NO_FILL
    }
}
