// Stand-in for the host's debugger.
package com.ti.dvt.ideadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current IDE and tells its listeners when one comes (0), goes (1) or replaces another (2).
 */
public class IDEAdapterManager {
	private static List<IIDEAdapterManagerEventListener> listeners = new ArrayList<IIDEAdapterManagerEventListener>();
	private static IDE currentIDE;

	/** Listens to the adapter manager's events. */
	public interface IIDEAdapterManagerEventListener {
		void onIDEAdapterManagerEvent(int event);
	}

	public static IDE getCurrentIDE() {
		return currentIDE;
	}

	/** Set the current IDE and tell the listeners. */
	public static void setCurrentIDE(IDE ide) {
		int event = currentIDE == null ? 0 : ide == null ? 1 : 2;
		currentIDE = ide;
		for (IIDEAdapterManagerEventListener listener : listeners) {
			listener.onIDEAdapterManagerEvent(event);
		}
	}

	public static void addEventListener(IIDEAdapterManagerEventListener listener) {
		listeners.add(listener);
	}
}
