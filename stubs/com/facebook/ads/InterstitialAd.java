// Stand-in for the Facebook Audience Network SDK, which no package registry here serves. No ad
// network exists here: loadAd() reports an error, no ad is ever loaded, show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			// The error arrives before loadAd returns, whereas the real SDK reports after its
			// network request ends.
			listener.onError(this, new AdError());
		}
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}

	@Override
	public void destroy() {
		listener = null;
	}
}
