package com.ti.dvt.analysis.traceviewer.activity;

import com.ti.dvt.analysis.traceviewer.TraceViewer;
import com.ti.dvt.analysis.traceviewer.TraceViewerManager;
import com.ti.dvt.control.engine.activities.DataProviderActivity;
import com.ti.dvt.control.engine.types.ContextMenu;
import com.ti.dvt.control.engine.types.ViewShow;
import com.ti.dvt.control.engine.types.properties.util.Pair;
import com.ti.dvt.datamodel.metadata.target.EndpointInfo;
import com.ti.dvt.datamodel.metadata.target.EndpointInfoStore;
import com.ti.dvt.datamodel.metadata.target.TargetMetadataStore;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.xds560trace.JTRACE;
import com.ti.util.File.FileUtil;
import com.ti.xds560trace.JTraceException;

import java.io.File;
import java.util.HashMap;

import org.eclipse.ui.PlatformUI;

/**
 * This activity implements the Trace Viewer usecase.<br>
 * It connects to targets and opens TDF files, creates {@link TraceViewer} instances to process the tasks.
 */
public class TraceViewerActivity extends DataProviderActivity {
	private static boolean scripting = Boolean.valueOf(System.getProperty("scripting"));

	private String name = "Trace Viewer";
	private String viewName = "Trace Display";
	private TraceViewer traceViewer;
	private ContextMenu contextMenu;
	public final static String STM_ENDPOINT ="CSSTM";

	private boolean noOpenAction = false;

	/**
	 * Create the <code>TraceViewerActivity</code>
	 */
	public TraceViewerActivity() {
		// The category prefix places this activity under "Viewers" as "Viewers/Trace Viewer".
		dvt_activity_name = "Viewers/" + name;
		dvt_activity_description = "Connect to live trace (XDS560T, XDS560V2 or ETB) or open a trace file (TDF)";
		dataProviderName = "TraceViewer";
		// This is the default data type list. configureDataTypeCSV restores this same value.
		setProperty("dvt.data.type", "STM,PCTrace,ITM");
		// create() runs last so that the name, description, provider name and data type are
		// already set when it runs.
		create();
	}

	boolean enable = true;
	/**
	 * When the enable field is false, this returns false before the native trace library is
	 * registered or the superclass is enabled.
	 */
	public boolean enable() {
		if (!enable) return false;
		
		// The native trace library is registered before the superclass enables the activity.
		com.ti.xds560trace.TraceJNI.register();

		return super.enable();
	}

	@Override
	protected void preAddDataProvider() {
	}

	@Override
	protected void postAddDataProvider() throws Exception {
		// Outside scripting, the viewer is created on the SWT display thread
		if (!scripting) {
			// syncExec blocks until the viewer exists, so traceViewer is non-null for the view
			// shown below.
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

				@Override
				public void run() {
					createTraceViewer();
				}
			});
		} else {
			createTraceViewer();
		}
		
		Boolean hide = (Boolean) this.getProperty("hide_view"); 
		// A missing "hide_view" property counts as false, so the view is shown.
		if (hide == null || !hide.booleanValue()) {
			// Show the trace display view
			ViewShow viewShow = new ViewShow();
			viewShow.setAnalysisFeature(this.getDataProvider());
			viewShow.setView(traceViewer.getTraceDisplayViewId());
			viewShow.setActivity(this);
			try {
				viewShow.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Create the TraceViewer to process View and menu user actions.
	 */
	private void createTraceViewer() {	
		// Call disableOpenAction before this runs. The flag is read only when the viewer is
		// created.
		traceViewer = TraceViewerManager.getDefault().createTraceViewer(getDataProvider(), this, noOpenAction);
		String autoOpen = (String)this.getProperty("auto_open");
		if (autoOpen != null) {
			String endpointName = (String)this.getProperty("auto_open.endpoint_name");
			if (endpointName == null) endpointName = STM_ENDPOINT;
			if (endpointName != null) {
				if (autoOpen.equals("LIVE")) {
					String[] tracingNames = JTRACE.GetConnectedCPUNames();
					for(String tracingName : tracingNames) {
						// Connects to the first connected CPU whose name contains the endpoint
						// name, ignoring case. If none matches, no connection is made here.
						if (tracingName.toLowerCase().contains(endpointName.toLowerCase())) {
							traceViewer.connectToCpu(tracingName);
							break;
						}
					}
					// If traceViewer isn't connected, see if target is connected in ETB drain mode
					if (traceViewer.getConnectedCpuName() == null) {
						EndpointInfoStore endpointInfoStore = TargetMetadataStore.getInstance().getEndpointInfoStore();
						EndpointInfo endpointInfo = endpointInfoStore.findEndpointInfoByName(endpointName);
						// The endpoint is marked as connected only when its metadata exists and
						// reports ETB drain mode.
						if (endpointInfo != null && endpointInfo.isEtbDrain()) {
							traceViewer.setConnectedCpuName(endpointName);
							TraceViewerManager.getDefault().startEtbSnapshotMonitor().addTraceViewer(traceViewer);
						}
					}
				} else if (autoOpen.equals("AUTO_SAVED_FILE")){
					TraceViewerManager traceViewerManager = TraceViewerManager.getDefault();
					String autoDir = traceViewerManager.getAutoSaveFolder();
					String autoEtbDrainDir = traceViewerManager.getEtbDrainFolder();
					String workingSessionName = traceViewerManager.getWorkingSessionName();
					// For working session "S1" and endpoint "CSSTM", this gives "S1 - CSSTM.tdf"
					// in the auto save folder and "S1CSSTM.tdfs" in the ETB drain folder. The .tdf
					// file is tried first.
					String tdfFilePath = autoDir + File.separator + workingSessionName + " - " + endpointName + ".tdf";
					String tdfsFilePath = autoEtbDrainDir + File.separator + workingSessionName + endpointName + ".tdfs";
					if (FileUtil.fileExist(tdfFilePath)) {
						traceViewer.getOpenFile().openTDF(tdfFilePath, false);
					} else if (FileUtil.fileExist(tdfsFilePath)) {
						traceViewer.getOpenFile().openEtbSnapshotSeries(tdfsFilePath, false);
					}
				}
			}
		}
	}

	@Override
	protected void createStandardContextMenu() throws Exception {
	}

	@Override
	protected void createContextMenu() throws Exception {
	}

	@Override
	protected void createConfigurationActions() {
		// no additional configuration actions
	}

	@Override
	protected void preDisable() {
		if (contextMenu != null) {
			try {
				contextMenu.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The trace viewer is destroyed even when disposing the context menu throws.
		TraceViewerManager.getDefault().destroyTraceViewer(traceViewer);
		if (ideCpuEventListener != null)
			ideCpuEventListener.terminate();
	}

	/**
	 * Connect the trace viewer to the specified CPU.
	 * @param cpuName Name of CPU
	 */
	public void connectTo(String cpuName) {
		// evalExpr throws for any CPU whose evaluation fails. In that case the viewer is not
		// connected and the listener is not replaced.
		IDECPU[] cpuList = IDEAdapterManager.getCurrentIDE().getCPUList();
		for (IDECPU cpu : cpuList) {
			evalExpr(cpu, "GEL_SetStatusInterval(5000,100)");
		}
		traceViewer.connectToCpu(cpuName);

		// The listener tracks the loading state that isLoading reports.
		if (ideCpuEventListener != null)
			ideCpuEventListener.terminate();
		ideCpuEventListener = new IDECPUEventListener(cpuName);
	}

	/**
	 * Evaluate a Debugger C-Expression on the specified cpu.
	 * @param ideCpu CPU
	 * @param expr Expression
	 * @return Returns true if expression is well formed and evaluated correctly, otherwise false.
	 * @throws IllegalArgumentException An exception is thrown if an error occurs.
	 */
	private boolean evalExpr(IDECPU ideCpu, String expr) throws IllegalArgumentException {
		// A null CPU is skipped. Any other failure throws, so a non-null CPU never returns false.
		if (ideCpu == null)
			return false;

		boolean succeed = false;
		try {
			long[] result = new long[1];
			StringBuffer symbol = new StringBuffer();

			succeed = ideCpu.evaluate(expr, result, symbol, -1) == 0;
		} catch (Exception e) {
			succeed = false;
		}

		if (!succeed)
			throw new IllegalArgumentException("Could not evaluate expression " + expr);

		return succeed;
	}

	/**
	 * Run the open file action on the SWT display thread.
	 */
	private void openFile() {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				traceViewer.getOpenFileAction().run();
			}
		});
	}

	/**
	 * Outside scripting, all three arguments are ignored and the interactive open action runs
	 * instead. In scripting, the dialog bypass values are set before the file is opened.
	 */
	public void openFile(String inFilename, String outFilename, String sourcePathsStr) {
		if (!scripting) {
			openFile();
		} else {
			OpenFile.bypassOutFilenameDialog(outFilename);
			OpenFile.bypassSourcePathsDialog(sourcePathsStr);
			traceViewer.getOpenFile().openTDF(inFilename, false);			
		}
	}

	public boolean isFileOpenSuccessful() {
		return traceViewer.getOpenFile().isFileOpenSuccessful();
	}

	public String getFile() {
		return traceViewer.getOpenFile().getFile();
	}

	/**
	 * @return array of connected trace names.
	 */
	public static String[] getConnectedTraceNames() {
		return JTRACE.GetConnectedCPUNames();
	}

	public void disableOpenAction() {
		noOpenAction = true;
	}

	public void configureDataTypeCSV() {
		setProperty("dvt.data.type", "STM,PCTrace,ITM");
	}
	public void configureDataType(boolean isSTM, boolean isITM) {
		// STM takes precedence when both isSTM and isITM are true. When neither is set, the type
		// is PCTrace.
		setProperty("dvt.data.type", null);
		if (isSTM)
			setProperty("dvt.data.type", "STM");
		else if (isITM)
			setProperty("dvt.data.type", "ITM");
		else
			setProperty("dvt.data.type", "PCTrace");
	}
	
	/**
	 * Query if Device Match is Available
	 * @return Returns true if device matching is available - otherwise false.
	 */
	public static boolean deviceMatchAvailable() {
		return com.ti.xds560trace.TraceJNI.deviceMatchAvailable();
	}

	/**
	 * Query if specified device is available
	 * @param deviceID Device Id
	 * @param deviceMask Device Mask
	 * @return Returns true if the device specified by the parameters is available - otherwise false.
	 * @throws JTraceException An exception is thrown if an error occurs.
	 */
	public static boolean isDeviceMatch(int deviceID, int deviceMask) throws JTraceException {
		return com.ti.xds560trace.TraceJNI.isDeviceMatch(deviceID, deviceMask);
	}
	
	protected static HashMap<Pair<Integer, Integer>, Boolean> m_deviceMatch = new HashMap<Pair<Integer, Integer>, Boolean>();
	
	private static HashMap<Pair<Integer, Integer>, Boolean> m_deviceMatch2 = new HashMap<Pair<Integer, Integer>, Boolean>();
	/**
	 * Created at class load. It attaches to the current IDE if one exists, which lets cached
	 * device matches be cleared on IDE events.
	 */
	private static IDEListener m_ideListener = new IDEListener();
	
	protected static class IDEListener implements IDE.IIDEEventListener, IDEAdapterManager.IIDEAdapterManagerEventListener {
		IDE	ide;
		
		protected IDEListener() {
			IDEAdapterManager.addEventListener(this);
			initialize();
		}
		
		protected void initialize() {
			// This does nothing while already attached. terminate must run first to re-attach.
			if (ide == null) {
				ide = IDEAdapterManager.getCurrentIDE();
				if (ide != null) {
					ide.addEventListener(this);
				}
			}
		}
		
		protected void terminate() {
			if (ide != null) {
				ide.removeEventListener(this);
				ide = null;
			}
		}
				
		public void onIDEAdapterManagerEvent(int event) {
			switch (event) {
			case 0:
				initialize();
				break;
				
			case 1:
				terminate();
				break;
				
			case 2:
				terminate();
				initialize();
				break;
				
			}
		}

		public void onIDEEvent(int event, String data) {
			switch(event) {
			case 1:
				// target changed: cached device matches are no longer valid
				m_deviceMatch2.clear();
				break;
			}
		}
		
	}
	
	/**
	 * Query if specified device is available but keeps a local cache of the results.
	 * @param id Device Id
	 * @param rev Device Mask
	 * @return Returns true if the device specified by the parameters is available - otherwise false.
	 * @throws JTraceException An exception is thrown if an error occurs.
	 */
	public static boolean isDeviceMatch2(int id, int rev) throws JTraceException {
		// Results are cached per (id, rev) pair, and false results are cached too. If the native
		// call throws, nothing is cached for that pair.
		Pair<Integer, Integer>	key = new Pair<Integer, Integer>(id, rev);
		boolean					isDeviceMatch;
		
		if (m_deviceMatch2.containsKey(key)) {
			isDeviceMatch = m_deviceMatch2.get(key);
		} else {
			isDeviceMatch = com.ti.xds560trace.TraceJNI.isDeviceMatch2(id, rev);
			m_deviceMatch2.put(key, isDeviceMatch);
		}		
		return isDeviceMatch;
	}	
		
	/**
	 * Query if Channel Server is running  
	 * @return Always returns true.
	 */
	public static boolean isChannelServerConnected() {
		return true;
	}

	/**
	 * Get Channel Server error
	 * @return Returns Channel Server error 
	 */
	public static String getChannelServerError() {
		return com.ti.xds560trace.TraceJNI.getConnectionError(); 
	}
	
	/** 
	 * Prepare the Trace Progress Monitor before it starts
	 */
	public static void preStartTraceProgressMonitor() {
		com.ti.xds560trace.TraceJNI.preStartProgress();
	}
	
	/**
	 * Stop Trace Progress Monitor 
	 */
	public static void stopTraceProgressMonitor() {
		com.ti.xds560trace.TraceJNI.stopProgress();
	}

	private String saveAndRestoreDir;
	
	public void setSaveAndRestoreDir(String dir) {
		saveAndRestoreDir = dir;
	}
	
	public String getSaveAndRestoreDir() {
		return saveAndRestoreDir;
	}
	
	public boolean isLoading() {
		// This stays false until connectTo has been called.
		if (ideCpuEventListener != null) {
			return ideCpuEventListener.loading;
		}
		return false;
	}
	
	private IDECPUEventListener ideCpuEventListener = null;
	
	protected class IDECPUEventListener implements IDECPU.IIDECPUEventListener {
		IDECPU				ideCpu;
		boolean				loading = false;
	
		public IDECPUEventListener(String cpuName) {
			ideCpu = IDEAdapterManager.getCurrentIDE().getCPUByName(cpuName);
			initialize();
		}
		
		public void initialize() {
			loading = false;
			// only TMS470 family CPUs are tracked
			if (ideCpu != null && ideCpu.getCPUFamily() == 470) {
				ideCpu.addEventListener(this);
			}
		}
		
		public void terminate() {
			if (ideCpu != null) {
				ideCpu.removeEventListener(this);
				ideCpu = null;
			}
		}

		@Override
		public void onIDECPUEvent(int event) {
	         switch (event) {
             // Only these three events change the loading state. All other events leave it as it
             // is.
             case 0:
     			case 8:
     			loading = false;
     			break;
             case 10:
     			loading = true;
    		break;
	         }			
		}
		
	}
}
