// Stand-in for the host's analysis engine.
package com.ti.dvt.control.engine.activities;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Provides the activities of a plug-in to the host.
 */
public abstract class ActivityProvider {
	private List<IActivity> activities = new ArrayList<IActivity>();

	protected void addActivity(IActivity activity) {
		activities.add(activity);
	}

	public List<IActivity> getActivities() {
		return activities;
	}

	public abstract TreeSet<IActivity> getUseCaseActivities();
}
