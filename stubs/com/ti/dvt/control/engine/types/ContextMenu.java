// Stand-in for the host's analysis engine.
package com.ti.dvt.control.engine.types;

/**
 * A context menu of the host's views.
 */
public class ContextMenu {
	public void dispose() {
	}
}
