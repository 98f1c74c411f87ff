// Stand-in for the host's debugger.
package com.ti.dvt.ideadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A debugger session of the IDE, with the CPUs of its target.
 */
public class IDE {
	private List<IIDEEventListener> listeners = new ArrayList<IIDEEventListener>();
	private IDECPU[] cpus;

	/** Listens to the IDE's events (1: the target changed). */
	public interface IIDEEventListener {
		void onIDEEvent(int event, String data);
	}

	public IDE(IDECPU... cpus) {
		this.cpus = cpus;
	}

	public IDECPU[] getCPUList() {
		return cpus;
	}

	public IDECPU getCPUByName(String name) {
		for (IDECPU cpu : cpus) {
			if (cpu.getName().equals(name)) {
				return cpu;
			}
		}
		return null;
	}

	public void addEventListener(IIDEEventListener listener) {
		listeners.add(listener);
	}

	public void removeEventListener(IIDEEventListener listener) {
		listeners.remove(listener);
	}

	/** Tell the listeners of an event. */
	public void fireEvent(int event, String data) {
		for (IIDEEventListener listener : listeners) {
			listener.onIDEEvent(event, data);
		}
	}
}
