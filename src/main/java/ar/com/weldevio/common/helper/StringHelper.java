package ar.com.weldevio.common.helper;

public class StringHelper {

	/**
	 * Upper-cases the first letter and leaves the rest unchanged, e.g. "orderItem" becomes
	 * "OrderItem".
	 */
	public static String capitalize(String value) {
		// An empty value throws StringIndexOutOfBoundsException from substring(0, 1).
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

}
