// Stand-in for the host's analysis engine.
package com.ti.dvt.control.engine.activities;

/**
 * An activity that the host's analysis engine lists, enables and disables.
 */
public interface IActivity {
	String getName();

	/** @return whether the activity was enabled */
	boolean enable();

	/** Disable the activity. */
	void disable();
}
