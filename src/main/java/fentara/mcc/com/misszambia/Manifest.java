/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package fentara.mcc.com.misszambia;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "fentara.mcc.com.misszambia.permission.C2D_MESSAGE";
	}
}
