/*
 * Tests the Trace Viewer activity from TraceViewerActivityProvider against stub host, debugger and
 * emulator classes. Each test builds an activity through the helpers, often with an auto_open
 * mode, enables it, and checks the file it opened, the CPU a viewer connected to, or the
 * properties it set. System properties stand in for the connected CPUs (jtrace.cpus), the device
 * (tracejni.device) and the trace folders. State outlives a single test: the TraceViewerManager
 * singleton's viewer list, JTRACE's set of open CPU traces, OpenFile's static bypass answers and
 * the system properties.
 */
package com.ti.dvt.analysis.traceviewer.activity;

import static org.junit.Assert.*;

import com.ti.dvt.analysis.traceviewer.TraceViewer;
import com.ti.dvt.analysis.traceviewer.TraceViewerManager;
import com.ti.dvt.control.engine.types.ViewShow;
import com.ti.dvt.datamodel.metadata.target.EndpointInfo;
import com.ti.dvt.datamodel.metadata.target.TargetMetadataStore;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.xds560trace.JTRACE;
import com.ti.xds560trace.JTraceException;
import com.ti.xds560trace.TraceJNI;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceViewerActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void settings() {
		// Both folders point at the temporary root, so the auto-saved files ("S1 - CSSTM.tdf") and
		// the ETB series the monitor looks for (drain folder + "S1" + CPU name + ".tdfs") are made
		// in one place.
		System.setProperty("traceviewer.autosave.folder", folder.getRoot().getPath());
		System.setProperty("traceviewer.etbdrain.folder", folder.getRoot().getPath());
		System.setProperty("traceviewer.session", "S1");
		// OpenFile's answer is static, so it is reset to null before each test; with dialogs off,
		// openTDF then passes a null output file and DecodeFile writes nothing.
		OpenFile.bypassOutFilenameDialog(null);
	}

	private TraceViewerActivity activity(String autoOpen) {
		TraceViewerActivity activity = (TraceViewerActivity) new TraceViewerActivityProvider().getActivities().get(0);
		activity.setProperty("auto_open", autoOpen);
		return activity;
	}

	private TraceViewerActivity enabled(String autoOpen) {
		TraceViewerActivity activity = activity(autoOpen);
		assertTrue(activity.enable());
		return activity;
	}

	private String trace(String name) throws Exception {
		// The file's content is its own name, which lets a decoded copy be compared with a known
		// string.
		return Files.write(new File(folder.getRoot(), name).toPath(), name.getBytes()).toString();
	}

	private TraceViewer lastViewer() {
		List<TraceViewer> viewers = TraceViewerManager.getDefault().getTraceViewers();
		// The manager appends viewers and the list spans all tests, so the newest viewer is the
		// last one.
		return viewers.get(viewers.size() - 1);
	}

	@Test
	public void providerActivityShowsTraceDisplay() {
		TraceViewerActivity activity = activity(null);
		assertEquals("Viewers/Trace Viewer", activity.getName());
		// Reset first so that a view shown earlier cannot hide whether hide_view kept this one
		// from showing.
		ViewShow.lastViewShown = null;
		activity.setProperty("hide_view", true);
		assertTrue(activity.enable());
		assertNull(ViewShow.lastViewShown);
		enabled(null);
		assertNotNull(ViewShow.lastViewShown);
		activity.enable = false;
		assertFalse(activity.enable());
	}

	@Test
	public void autoOpensSavedFileElseSnapshotSeries() throws Exception {
		String tdf = trace("S1 - CSSTM.tdf");
		String tdfs = trace("S1CSSTM.tdfs");
		// The saved TDF is expected first; once it is deleted, the same mode is expected to open
		// the snapshot series.
		assertEquals(tdf, enabled("AUTO_SAVED_FILE").getFile());
		new File(tdf).delete();
		assertEquals(tdfs, enabled("AUTO_SAVED_FILE").getFile());
		TraceViewerActivity activity = activity("AUTO_SAVED_FILE");
		// With endpoint ETM, the saved file looked for is "S1 - ETM.tdf" instead.
		activity.setProperty("auto_open.endpoint_name", "ETM");
		tdf = trace("S1 - ETM.tdf");
		activity.enable();
		assertEquals(tdf, activity.getFile());
	}

	@Test
	public void liveConnectsToStmCpuElseMonitorsEtbDrain() throws Exception {
		System.setProperty("jtrace.cpus", "C66xx_0,Cortex_csstm_1");
		enabled("LIVE");
		// Of the two CPUs listed, the viewer is expected to connect to Cortex_csstm_1, not
		// C66xx_0.
		assertEquals("Cortex_csstm_1", lastViewer().getConnectedCpuName());
		System.setProperty("jtrace.cpus", "C66xx_0");
		// No STM CPU is connected now, but the endpoint CSSTM is an ETB drain, so the file is
		// expected from the snapshot monitor.
		TargetMetadataStore.getInstance().getEndpointInfoStore().addEndpointInfo("CSSTM", new EndpointInfo(true));
		String tdfs = trace("S1CSSTM.tdfs");
		TraceViewerActivity activity = enabled("LIVE");
		// The monitor runs on its own timer thread once a second, so the test polls up to 50 × 100
		// ms = 5 s.
		for (int i = 0; i < 50 && activity.getFile() == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(tdfs, activity.getFile());
		activity.disable();
	}

	@Test
	public void connectToEvaluatesOnEveryCpuAndTracksLoading() {
		IDECPU cpu = new IDECPU("CSSTM_0", 470);
		IDECPU dsp = new IDECPU("C66xx_0", 6);
		IDEAdapterManager.setCurrentIDE(new IDE(cpu, dsp));
		System.setProperty("jtrace.cpus", "CSSTM_0");
		TraceViewerActivity activity = enabled(null);
		activity.connectTo("CSSTM_0");
		// The status expression is expected on the C66xx CPU, which is not the one connected to.
		assertEquals("[GEL_SetStatusInterval(5000,100)]", dsp.evaluated.toString());
		assertTrue(JTRACE.IsCPUTraceOpen("CSSTM_0"));
		// CPU event 10 is expected to mark the activity loading, and event 0 to clear it.
		cpu.fireEvent(10);
		assertTrue(activity.isLoading());
		cpu.fireEvent(0);
		assertFalse(activity.isLoading());
		// Any CPU whose evaluate returns nonzero is expected to make connectTo throw
		// IllegalArgumentException.
		IDEAdapterManager.setCurrentIDE(new IDE(new IDECPU("bad", 470) {
			@Override
			public int evaluate(String expr, long[] result, StringBuffer symbol, int timeout) {
				return 1;
			}
		}));
		try {
			activity.connectTo("bad");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void openFileDecodesToOutputFile() throws Exception {
		String out = folder.getRoot() + "/out";
		TraceViewerActivity activity = enabled(null);
		activity.openFile(trace("in.tdf"), out, "src");
		assertTrue(activity.isFileOpenSuccessful());
		assertEquals("in.tdf", new String(Files.readAllBytes(new File(out).toPath())));
		// out + "2" does not exist, so DecodeFile fails to read it and returns false.
		activity.openFile(out + "2", out, null);
		assertFalse(activity.isFileOpenSuccessful());
	}

	@Test
	public void disableClosesLiveTrace() {
		System.setProperty("jtrace.cpus", "CSSTM_0");
		TraceViewerActivity activity = enabled("LIVE");
		assertTrue(JTRACE.IsCPUTraceOpen("CSSTM_0"));
		activity.disable();
		assertFalse(JTRACE.IsCPUTraceOpen("CSSTM_0"));
	}

	@Test
	public void configuresDataType() {
		TraceViewerActivity activity = activity(null);
		activity.configureDataType(true, true);
		assertEquals("STM", activity.getProperty("dvt.data.type"));
		activity.configureDataType(false, true);
		assertEquals("ITM", activity.getProperty("dvt.data.type"));
		activity.configureDataType(false, false);
		assertEquals("PCTrace", activity.getProperty("dvt.data.type"));
		activity.configureDataTypeCSV();
		assertEquals("STM,PCTrace,ITM", activity.getProperty("dvt.data.type"));
	}

	@Test
	public void deviceMatchCachedUntilTargetChanges() throws Exception {
		IDE ide = new IDE();
		IDEAdapterManager.setCurrentIDE(ide);
		System.clearProperty("tracejni.device");
		try {
			// Without tracejni.device the stub throws "No trace device connected", which
			// getChannelServerError is expected to return.
			TraceViewerActivity.isDeviceMatch2(0x0B9A802F, 2);
			fail();
		} catch (JTraceException e) {
			assertEquals(e.getMessage(), TraceViewerActivity.getChannelServerError());
		}
		System.setProperty("tracejni.device", "0x0B9A802F:2");
		// 0x0B9A802F & 0xFFFF0000 = 0x0B9A0000, equal to the given id under the mask.
		assertTrue(TraceViewerActivity.isDeviceMatch(0x0B9A0000, 0xFFFF0000));
		assertTrue(TraceViewerActivity.isDeviceMatch2(0x0B9A802F, 2));
		System.setProperty("tracejni.device", "0x0B9A802F:3");
		// The revision is now 3, yet the answer stays true: the result is cached.
		assertTrue(TraceViewerActivity.isDeviceMatch2(0x0B9A802F, 2));
		ide.fireEvent(1, null);
		// IDE event 1 (target changed) is expected to drop the cache, so revision 3 is read and no
		// longer matches 2.
		assertFalse(TraceViewerActivity.isDeviceMatch2(0x0B9A802F, 2));
	}

	@Test
	public void connectedTraceNamesAndProgressMonitor() {
		System.setProperty("jtrace.cpus", "CSSTM_0,C66xx_0");
		// Names are expected in the property's order.
		assertArrayEquals(new String[] { "CSSTM_0", "C66xx_0" }, TraceViewerActivity.getConnectedTraceNames());
		TraceViewerActivity.preStartTraceProgressMonitor();
		assertTrue(TraceJNI.isProgressRunning());
		TraceViewerActivity.stopTraceProgressMonitor();
		assertFalse(TraceJNI.isProgressRunning());
	}

	@Test
	public void disableOpenActionCreatesViewerWithoutIt() {
		enabled(null);
		assertNotNull(lastViewer().getOpenFileAction());
		TraceViewerActivity activity = activity(null);
		// Called before enable, so the viewer enable creates has no open file action.
		activity.disableOpenAction();
		activity.enable();
		assertNull(lastViewer().getOpenFileAction());
	}
}
