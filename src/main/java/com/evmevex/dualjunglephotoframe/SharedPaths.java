/*
 * One process-wide static path, null until something assigns it.
 */
package com.evmevex.dualjunglephotoframe;

/** The path of the last saved image, set by TwoFrame.saveBitmap and read by Share_Activity. */
public class SharedPaths {
	public static String path;
}
