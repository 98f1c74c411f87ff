// Stand-in for the host's workbench.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;

/**
 * Access to the host's workbench.
 */
public class PlatformUI {
	private static final PlatformUI WORKBENCH = new PlatformUI();

	public static PlatformUI getWorkbench() {
		return WORKBENCH;
	}

	public Display getDisplay() {
		return Display.getDefault();
	}
}
