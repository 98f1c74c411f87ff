// Stand-in for the host's target metadata.
package com.ti.dvt.datamodel.metadata.target;

/**
 * The metadata of the target that the host is connected to.
 */
public class TargetMetadataStore {
	private static TargetMetadataStore instance = new TargetMetadataStore();
	private EndpointInfoStore endpointInfoStore = new EndpointInfoStore();

	public static TargetMetadataStore getInstance() {
		return instance;
	}

	public EndpointInfoStore getEndpointInfoStore() {
		return endpointInfoStore;
	}
}
