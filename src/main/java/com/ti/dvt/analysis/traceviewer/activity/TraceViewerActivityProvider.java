/*
 * Supplies the trace viewer to the activity framework by creating one TraceViewerActivity when
 * this provider is constructed.
 */
package com.ti.dvt.analysis.traceviewer.activity;

import com.ti.dvt.control.engine.activities.ActivityProvider;
import com.ti.dvt.control.engine.activities.IActivity;

import java.util.TreeSet;

/**
 * The activity provider for {@link TraceViewerActivity}
 */
public class TraceViewerActivityProvider extends ActivityProvider {

	public TraceViewerActivityProvider() {
		addActivity(new TraceViewerActivity());
	}

	@Override
	public TreeSet<IActivity> getUseCaseActivities() {
		// Callers receive null rather than a set.
		return null;
	}

}
