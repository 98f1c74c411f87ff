// Stand-in for the host's debugger.
package com.ti.dvt.ideadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A CPU of the debugger's target.
 */
public class IDECPU {
	/** The expressions evaluated so far. */
	public final List<String> evaluated = new ArrayList<String>();
	private List<IIDECPUEventListener> listeners = new ArrayList<IIDECPUEventListener>();
	private String name;
	private int family;

	/** Listens to the CPU's events. */
	public interface IIDECPUEventListener {
		void onIDECPUEvent(int event);
	}

	public IDECPU(String name, int family) {
		this.name = name;
		this.family = family;
	}

	public String getName() {
		return name;
	}

	public int getCPUFamily() {
		return family;
	}

	/** Keep the expression and report it evaluated (0). */
	public int evaluate(String expr, long[] result, StringBuffer symbol, int timeout) {
		evaluated.add(expr);
		return 0;
	}

	public void addEventListener(IIDECPUEventListener listener) {
		listeners.add(listener);
	}

	public void removeEventListener(IIDECPUEventListener listener) {
		listeners.remove(listener);
	}

	/** Tell the listeners of an event. */
	public void fireEvent(int event) {
		for (IIDECPUEventListener listener : new ArrayList<IIDECPUEventListener>(listeners)) {
			listener.onIDECPUEvent(event);
		}
	}
}
