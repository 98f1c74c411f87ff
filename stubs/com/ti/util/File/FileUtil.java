// Stand-in for the host's file utilities.
package com.ti.util.File;

/**
 * File utilities.
 */
public class FileUtil {
	public static boolean fileExist(String path) {
		return new java.io.File(path).exists();
	}
}
