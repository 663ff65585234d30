// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

public interface InterstitialAdListener {
	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError adError);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onInterstitialDisplayed(Ad ad);
}
