package com.ti.dvt.analysis.traceviewer.activity;

import com.ti.dvt.xds560trace.JTRACE;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a trace file (TDF) or an ETB snapshot series (TDFS): asks for the decoded output file and
 * the source paths, then has the trace library decode it.
 */
public class OpenFile {
	private static String outFilename;
	private static String sourcePaths;
	private volatile String file;
	private volatile boolean fileOpenSuccessful;

	/** Answer the decoded output file dialog, so that it is not asked. */
	public static void bypassOutFilenameDialog(String name) {
		outFilename = name;
	}

	/** Answer the source paths dialog, so that it is not asked. */
	public static void bypassSourcePathsDialog(String paths) {
		sourcePaths = paths;
	}

	/**
	 * Open a trace file.
	 * @param showDialogs true to ask for what was not bypassed, false to leave it unset
	 */
	public void openTDF(String file, boolean showDialogs) {
		String out = outFilename;
		String paths = sourcePaths;
		if (showDialogs) {
			Shell shell = new Shell(Display.getDefault());
			if (out == null) {
				FileDialog dialog = new FileDialog(shell, SWT.SAVE);
				out = dialog.open();
			}
			if (paths == null) {
				DirectoryDialog dialog = new DirectoryDialog(shell);
				paths = dialog.open();
			}
			shell.dispose();
		}
		this.file = file;
		fileOpenSuccessful = JTRACE.DecodeFile(file, out, paths);
	}

	/** Open an ETB snapshot series, as {@link #openTDF(String, boolean)} does. */
	public void openEtbSnapshotSeries(String file, boolean showDialogs) {
		openTDF(file, showDialogs);
	}

	/** @return whether the file last opened was decoded */
	public boolean isFileOpenSuccessful() {
		return fileOpenSuccessful;
	}

	/** @return the file last opened, or null */
	public String getFile() {
		return file;
	}
}
