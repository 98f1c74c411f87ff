package com.ti.dvt.analysis.traceviewer;

import com.ti.dvt.control.engine.activities.DataProviderActivity;
import com.ti.dvt.xds560trace.JTRACE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Creates and destroys the {@link TraceViewer} instances, holds the trace viewer's settings and
 * runs the ETB snapshot monitor.
 */
public class TraceViewerManager {
	private static final TraceViewerManager DEFAULT = new TraceViewerManager();
	private List<TraceViewer> traceViewers = new ArrayList<TraceViewer>();
	private EtbSnapshotMonitor etbSnapshotMonitor;

	public static TraceViewerManager getDefault() {
		return DEFAULT;
	}

	/** Create a trace viewer, without an open file action when noOpenAction is true. */
	public TraceViewer createTraceViewer(Object dataProvider, DataProviderActivity activity, boolean noOpenAction) {
		TraceViewer viewer = new TraceViewer(noOpenAction);
		traceViewers.add(viewer);
		return viewer;
	}

	/** @return the trace viewers created and not destroyed */
	public List<TraceViewer> getTraceViewers() {
		return traceViewers;
	}

	/** Remove the viewer from the ETB snapshot monitor and disconnect it from its CPU. */
	public void destroyTraceViewer(TraceViewer viewer) {
		traceViewers.remove(viewer);
		if (etbSnapshotMonitor != null) {
			etbSnapshotMonitor.remove(viewer);
		}
		JTRACE.CloseCPUTrace(viewer.getConnectedCpuName());
		viewer.setConnectedCpuName(null);
	}

	/**
	 * Start the ETB snapshot monitor the first time.
	 * @return the monitor
	 */
	public EtbSnapshotMonitor startEtbSnapshotMonitor() {
		if (etbSnapshotMonitor == null) {
			etbSnapshotMonitor = new EtbSnapshotMonitor();
			new Timer("ETB snapshot monitor", true).schedule(etbSnapshotMonitor, 0, 1000);
		}
		return etbSnapshotMonitor;
	}

	/** @return the folder of auto saved trace files */
	public String getAutoSaveFolder() {
		return System.getProperty("traceviewer.autosave.folder", System.getProperty("user.home") + "/TraceViewer/AutoSave");
	}

	/** @return the folder that ETB snapshot series are drained to */
	public String getEtbDrainFolder() {
		return System.getProperty("traceviewer.etbdrain.folder", System.getProperty("user.home") + "/TraceViewer/EtbDrain");
	}

	/** @return the working session name */
	public String getWorkingSessionName() {
		return System.getProperty("traceviewer.session", "Session");
	}

	/** Once a second, opens the ETB snapshot series of each viewer added when it has appeared or changed. */
	public class EtbSnapshotMonitor extends TimerTask {
		private Map<TraceViewer, Long> lastModified = new HashMap<TraceViewer, Long>();

		/** Watch the series of the viewer's connected CPU. */
		public synchronized void addTraceViewer(TraceViewer viewer) {
			lastModified.put(viewer, 0L);
		}

		synchronized void remove(TraceViewer viewer) {
			lastModified.remove(viewer);
		}

		@Override
		public synchronized void run() {
			for (Map.Entry<TraceViewer, Long> entry : lastModified.entrySet()) {
				File series = new File(getEtbDrainFolder(), getWorkingSessionName() + entry.getKey().getConnectedCpuName() + ".tdfs");
				long modified = series.lastModified();
				if (modified != 0 && modified != entry.getValue()) {
					entry.setValue(modified);
					entry.getKey().getOpenFile().openEtbSnapshotSeries(series.getPath(), false);
				}
			}
		}
	}
}
