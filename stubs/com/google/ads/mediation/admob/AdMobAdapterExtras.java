/* Stand-in for the AdMob SDK: ad services are not rebuilt and no registry serves this SDK. Extras for the ad network, such as its colours. */
package com.google.ads.mediation.admob;

import java.util.HashMap;

public class AdMobAdapterExtras {
	private final HashMap<String, Object> mExtras = new HashMap<String, Object>();

	public AdMobAdapterExtras addExtra(final String pKey, final Object pValue) {
		this.mExtras.put(pKey, pValue);
		return this;
	}

	public Object getExtra(final String pKey) {
		return this.mExtras.get(pKey);
	}
}
