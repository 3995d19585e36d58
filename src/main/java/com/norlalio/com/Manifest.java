/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.norlalio.com;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.norlalio.com.permission.C2D_MESSAGE";
	}
}
