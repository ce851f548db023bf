/* Stand-in for the AdMob SDK: ad services are not rebuilt and no registry serves this SDK. */
package com.google.ads;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

public class AdRequest {
	private AdMobAdapterExtras mNetworkExtras;

	public void setNetworkExtras(final AdMobAdapterExtras pNetworkExtras) {
		this.mNetworkExtras = pNetworkExtras;
	}

	public AdMobAdapterExtras getNetworkExtras() {
		return this.mNetworkExtras;
	}
}
