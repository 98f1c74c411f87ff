import com.ti.dvt.analysis.traceviewer.activity.TraceViewerActivity;
import com.ti.dvt.analysis.traceviewer.activity.TraceViewerActivityProvider;

import java.util.Arrays;

/**
 * Does the host's part: loads the Trace Viewer activity, enables it, opens a file and disables it.
 */
public class TraceViewerExample {
	/** Arguments: trace file, decoded output file, source paths. */
	public static void main(String[] args) {
		TraceViewerActivity activity = (TraceViewerActivity) new TraceViewerActivityProvider().getActivities().get(0);
		activity.setProperty("auto_open", System.getProperty("auto_open"));
		System.out.println(activity.getName() + " enabled: " + activity.enable());
		System.out.println("File: " + activity.getFile() + ", opened: " + activity.isFileOpenSuccessful());
		args = Arrays.copyOf(args, 3);
		activity.openFile(args[0], args[1], args[2]);
		System.out.println("File: " + activity.getFile() + ", opened: " + activity.isFileOpenSuccessful());
		activity.disable();
	}
}
