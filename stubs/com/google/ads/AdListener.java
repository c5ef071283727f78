// Stand-in for the ad service's listener: the callbacks an ad view reports its events to.
package com.google.ads;

/**
 * Receives the events of an ad.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
