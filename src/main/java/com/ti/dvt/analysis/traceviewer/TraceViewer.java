package com.ti.dvt.analysis.traceviewer;

import com.ti.dvt.analysis.traceviewer.activity.OpenFile;
import com.ti.dvt.xds560trace.JTRACE;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the trace of one CPU or one trace file in the Trace Display view.
 */
public class TraceViewer {
	private OpenFile openFile = new OpenFile();
	private Runnable openFileAction;
	private volatile String connectedCpuName;

	TraceViewer(boolean noOpenAction) {
		if (!noOpenAction) {
			openFileAction = new Runnable() {
				@Override
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					FileDialog dialog = new FileDialog(shell, SWT.OPEN);
					dialog.setFilterExtensions(new String[] { "*.tdf;*.tdfs" });
					String file = dialog.open();
					shell.dispose();
					if (file != null) {
						openFile.openTDF(file, true);
					}
				}
			};
		}
	}

	/** @return the id of the Trace Display view */
	public String getTraceDisplayViewId() {
		return "com.ti.dvt.analysis.traceviewer.TraceDisplayView";
	}

	/** Open the live trace of the CPU; when that succeeds, this viewer is connected to it. */
	public void connectToCpu(String cpuName) {
		if (JTRACE.OpenCPUTrace(cpuName)) {
			connectedCpuName = cpuName;
		}
	}

	public String getConnectedCpuName() {
		return connectedCpuName;
	}

	public void setConnectedCpuName(String cpuName) {
		connectedCpuName = cpuName;
	}

	public OpenFile getOpenFile() {
		return openFile;
	}

	/** @return the open file action, or null */
	public Runnable getOpenFileAction() {
		return openFileAction;
	}
}
