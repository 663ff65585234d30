// Stand-in for the Facebook Audience Network SDK, which no package registry here serves.
package com.facebook.ads;

/**
 * Has no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
