/*
 * Formats a distance as whole meters below 1000 and as truncated whole kilometers from 1000 up,
 * through a lazily created shared instance.
 */
package com.privolin.pplive.util;

public class DistanceFormatter {

	private static DistanceFormatter instance;
	private DistanceFormatter() {

	}

	public static DistanceFormatter getInstance() {
		if( instance == null ) {
			synchronized (DistanceFormatter.class) {
				instance = new DistanceFormatter();
			}
		}

		return instance;
	}

	public String getFormatDistance(double distance) {
		String distanceStr = "千里之外";
		// Truncates rather than rounds: 999.9 gives "999m" and 1999 gives "1km"; NaN passes
		// neither test and returns the fallback text.
		if( distance < 1000 ) {
			distanceStr = (int)distance + "m";
		} else if( distance >= 1000 ) {
			distanceStr = (int)(distance / 1000 ) + "km";
		}
		return distanceStr;
	}
}
