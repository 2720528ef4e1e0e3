/*
 * States recorded so a closed interstitial can restore the banner as it was.
 */
package com.evvivan.u3d.plugins.flurry.ad;

enum BannerState {
	NoBanner, Hidden, Shown
}
