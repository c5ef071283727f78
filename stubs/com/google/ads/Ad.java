// Stand-in for the ad service's Ad type: there is no ad network here, so no real ad is ever shown.
package com.google.ads;

/**
 * Anything that can show an ad; handed to the AdListener callbacks.
 */
public interface Ad {
}
