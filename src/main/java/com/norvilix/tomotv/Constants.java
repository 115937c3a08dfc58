package com.norvilix.tomotv;

/**
 * Store and server settings of this build.
 */
public class Constants {
	/**
	 * Id of the Google Play store. It is a path segment of most server requests and the prefix of
	 * the device id (DeviceUtil.getDeviceId).
	 */
	private static final String STORE_ID_GOOGLE = "google";

	/** Mode segment of the global domain lookup (api/domain/tvgl/{mode}): the live service. */
	private static final String DOMAIN_MODE_REAL = "real";

	/**
	 * Changing this id changes the server request paths and the prefix of every device id.
	 */
	public static String getStoreId() {
		return STORE_ID_GOOGLE;
	}

	/**
	 * Every global domain lookup asks for this mode.
	 */
	public static String getDomainMode() {
		return DOMAIN_MODE_REAL;
	}
}
