/*
 * Holds this package's map-receive permission name as a string constant.
 */
package com.solrino.umhs;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.solrino.umhs.permission.MAPS_RECEIVE";
	}
}
