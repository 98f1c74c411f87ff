// Stand-in for the trace emulator, a device.
package com.ti.dvt.xds560trace;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Live trace of the CPUs connected to the emulator, and decoding of trace files.
 */
public class JTRACE {
	private static Set<String> openCPUs = new HashSet<String>();

	/** @return the CPUs connected, from the system property jtrace.cpus */
	public static String[] GetConnectedCPUNames() {
		String names = System.getProperty("jtrace.cpus", "");
		return names.isEmpty() ? new String[0] : names.split(",");
	}

	/** Open a CPU's live trace; false when that CPU is not connected. */
	public static boolean OpenCPUTrace(String cpuName) {
		if (!Arrays.asList(GetConnectedCPUNames()).contains(cpuName)) {
			return false;
		}
		openCPUs.add(cpuName);
		return true;
	}

	public static void CloseCPUTrace(String cpuName) {
		openCPUs.remove(cpuName);
	}

	public static boolean IsCPUTraceOpen(String cpuName) {
		return openCPUs.contains(cpuName);
	}

	/** Decode a trace file to the output file; here, a copy. */
	public static boolean DecodeFile(String traceFile, String outFile, String sourcePaths) {
		try {
			byte[] trace = Files.readAllBytes(Paths.get(traceFile));
			if (outFile != null) {
				Files.write(Paths.get(outFile), trace);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
