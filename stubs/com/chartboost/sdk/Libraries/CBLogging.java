/*
 * Stand-in for the Chartboost ad service's logging levels (the ad service is not rebuilt here).
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		NONE, INTEGRATION, ALL
	}
}
