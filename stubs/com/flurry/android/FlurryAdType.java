// Stand-in for the Flurry ad SDK's ad types, named only as a parameter type.
package com.flurry.android;

public enum FlurryAdType {
}
