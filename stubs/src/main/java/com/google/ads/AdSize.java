// Stand-in for the AdMob SDK's com.google.ads.AdSize: only the banner size the game asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
