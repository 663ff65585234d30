/*
 * Loads numbered TrueType fonts from the app's assets. Every getFontN passes its number to load,
 * which builds the path fonts/fontN.ttf and hands it to Typeface.createFromAsset. Nothing is
 * cached here, so each getter call loads the asset again, and a caller that wants one Typeface
 * object per font has to keep the result itself.
 */
package com.evmevex.dualjunglephotoframe;

import android.content.Context;
import android.graphics.Typeface;

/** The text fonts, each from its own file in the app's assets/fonts. */
public class FontLibrary {

	/**
	 * The number goes straight into the file name, so 7 gives fonts/font7.ttf. The number is not
	 * checked here; only the getters below call this, with 1 to 23.
	 */
	private static Typeface load(Context context, int number) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/font"
				+ number + ".ttf");
	}

	/**
	 * The twenty-three getters differ only in the number they pass to load.
	 */
	public static Typeface getFont1(Context context) {
		return load(context, 1);
	}

	public static Typeface getFont2(Context context) {
		return load(context, 2);
	}

	public static Typeface getFont3(Context context) {
		return load(context, 3);
	}

	public static Typeface getFont4(Context context) {
		return load(context, 4);
	}

	public static Typeface getFont5(Context context) {
		return load(context, 5);
	}

	public static Typeface getFont6(Context context) {
		return load(context, 6);
	}

	public static Typeface getFont7(Context context) {
		return load(context, 7);
	}

	public static Typeface getFont8(Context context) {
		return load(context, 8);
	}

	public static Typeface getFont9(Context context) {
		return load(context, 9);
	}

	public static Typeface getFont10(Context context) {
		return load(context, 10);
	}

	public static Typeface getFont11(Context context) {
		return load(context, 11);
	}

	public static Typeface getFont12(Context context) {
		return load(context, 12);
	}

	public static Typeface getFont13(Context context) {
		return load(context, 13);
	}

	public static Typeface getFont14(Context context) {
		return load(context, 14);
	}

	public static Typeface getFont15(Context context) {
		return load(context, 15);
	}

	public static Typeface getFont16(Context context) {
		return load(context, 16);
	}

	public static Typeface getFont17(Context context) {
		return load(context, 17);
	}

	public static Typeface getFont18(Context context) {
		return load(context, 18);
	}

	public static Typeface getFont19(Context context) {
		return load(context, 19);
	}

	public static Typeface getFont20(Context context) {
		return load(context, 20);
	}

	public static Typeface getFont21(Context context) {
		return load(context, 21);
	}

	public static Typeface getFont22(Context context) {
		return load(context, 22);
	}

	public static Typeface getFont23(Context context) {
		return load(context, 23);
	}
}
