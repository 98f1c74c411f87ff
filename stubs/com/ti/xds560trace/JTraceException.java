// Stand-in for the trace emulator, a device.
package com.ti.xds560trace;

/**
 * An error of the trace emulator.
 */
public class JTraceException extends Exception {
	public JTraceException(String message) {
		super(message);
	}
}
