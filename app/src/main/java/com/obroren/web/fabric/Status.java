package com.obroren.web.fabric;

/**
 * Holds a status value.  This also implements constants which are
 * commonly used with status clients.  Pass the appropriate value to
 * the constructor.
 */
public class Status {

	/**
	 * No information is known about the entity.
	 */
	public static final int UNKNOWN = 0;

	/**
	 * The entity is healthy.
	 */
	public static final int HEALTHY = 1;

	/**
	 * The entity is somehow "marginal."
	 */
	public static final int MARGINAL = 2;

	/**
	 * The entity is somehow "down".
	 */
	public static final int DOWN = 3;

	/**
	 * The entity has no monitoring.
	 */
	public static final int UNMONITORED = 4;

	/**
	 * The value returned by <code>getValue</code>.
	 */
	public final int m_retval;

	/**
	 * Pass in the desired STATUS value.  It will be reported by
	 * <code>getValue()</code> and <code>toString()</code>.
	 */
	public Status(int value) {
		// Any int is kept as given, including values outside the constants.
		m_retval = value;
	}

	public int getValue() {
		return m_retval;
	}

	/**
	 * Gives the class name with the label in braces. For example, 3 gives
	 * "com.obroren.web.fabric.Status {DOWN}". A value outside the constants gives "{null}".
	 */
	public String toString() {
		String value = null;
		switch (m_retval) {
			case UNKNOWN:
				value = "UNKNOWN";
				break;
			case HEALTHY:
				value = "HEALTHY";
				break;
			case MARGINAL:
				value = "MARGINAL";
				break;
			case DOWN:
				value = "DOWN";
				break;
			case UNMONITORED:
				value = "UNMONITORED";
				break;
			default:
				break;
		}
		return new StringBuffer(
				this.getClass().getName()).append(" {").append(value).append(
				"}").toString();
	}
}
