/*
 * Declares one constant: the C2D_MESSAGE permission string under the mydayfree package.
 */
package com.zaldevel.myday;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE="com.zaldevel.mydayfree.permission.C2D_MESSAGE";
	}
}
