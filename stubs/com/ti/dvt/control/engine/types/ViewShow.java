// Stand-in for the host's analysis engine.
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.activities.IActivity;

/**
 * Shows a view of the host.
 */
public class ViewShow {
	/** The id of the last view shown, or null. */
	public static String lastViewShown;
	private String view;

	public void setAnalysisFeature(Object analysisFeature) {
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setActivity(IActivity activity) {
	}

	/** Show the view: prints a line naming it. */
	public void execute() throws Exception {
		System.out.println("View shown: " + view);
		lastViewShown = view;
	}
}
