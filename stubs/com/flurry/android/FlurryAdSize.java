// Stand-in for the Flurry ad SDK's ad sizes.
package com.flurry.android;

public enum FlurryAdSize {
	BANNER_TOP, BANNER_BOTTOM, FULLSCREEN
}
