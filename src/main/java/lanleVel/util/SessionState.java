/*
 * Declares a public static instance field and no other members.
 */
package lanleVel.util;

public final class SessionState {
	
	public static SessionState instance;
	
}
