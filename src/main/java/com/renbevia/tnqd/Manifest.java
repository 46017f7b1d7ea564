/*
 * Holds this package's Getui service permission string as a constant.
 */
package com.renbevia.tnqd;

public final class Manifest {
	public static final class permission {
		public static final String tnqd = "getui.permission.GetuiService.com.renbevia.tnqd";
	}
}
