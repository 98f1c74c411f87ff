// Stand-in for the trace emulator, a device.
package com.ti.xds560trace;

/**
 * The device connected to the emulator, from the system property tracejni.device ("id:rev").
 */
public class TraceJNI {
	private static String connectionError;
	private static boolean progressRunning;

	/** Register the native library; there is none here. */
	public static void register() {
	}

	/** @return whether a device is connected */
	public static boolean deviceMatchAvailable() {
		return System.getProperty("tracejni.device") != null;
	}

	/** @return whether the device's id matches under the mask */
	public static boolean isDeviceMatch(int id, int mask) throws JTraceException {
		return (device(0) & mask) == (id & mask);
	}

	/** @return whether the device has the id and revision */
	public static boolean isDeviceMatch2(int id, int rev) throws JTraceException {
		return device(0) == id && device(1) == rev;
	}

	private static int device(int part) throws JTraceException {
		if (!deviceMatchAvailable()) {
			connectionError = "No trace device connected";
			throw new JTraceException(connectionError);
		}
		return Long.decode(System.getProperty("tracejni.device").split(":")[part]).intValue();
	}

	public static String getConnectionError() {
		return connectionError;
	}

	public static void preStartProgress() {
		progressRunning = true;
	}

	public static void stopProgress() {
		progressRunning = false;
	}

	public static boolean isProgressRunning() {
		return progressRunning;
	}
}
