// Stand-in for the host's target metadata.
package com.ti.dvt.datamodel.metadata.target;

/**
 * A trace endpoint of the target.
 */
public class EndpointInfo {
	private boolean etbDrain;

	public EndpointInfo(boolean etbDrain) {
		this.etbDrain = etbDrain;
	}

	public boolean isEtbDrain() {
		return etbDrain;
	}
}
