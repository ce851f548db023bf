/* Stand-in for the Vungle video ad SDK: ad services are not rebuilt and no registry serves this SDK. No video is ever cached here. */
package com.vungle.sdk;

import android.content.Context;

public class VunglePub {
	private static String sAppId;

	public static void init(final Context pContext, final String pAppId) {
		sAppId = pAppId;
	}

	public static String getAppId() {
		return sAppId;
	}

	public static boolean isVideoAvailable() {
		return false;
	}

	public static void displayAdvert() {
	}
}
