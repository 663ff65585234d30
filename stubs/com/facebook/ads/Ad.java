// Stand-in for the Facebook Audience Network SDK, which no package registry here serves. No ad
// network exists here, so nothing is ever loaded or shown.
package com.facebook.ads;

public interface Ad {
	void destroy();
}
