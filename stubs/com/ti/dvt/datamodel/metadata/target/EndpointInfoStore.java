// Stand-in for the host's target metadata.
package com.ti.dvt.datamodel.metadata.target;

import java.util.HashMap;

/**
 * The target's trace endpoints, by name.
 */
public class EndpointInfoStore {
	private HashMap<String, EndpointInfo> endpoints = new HashMap<String, EndpointInfo>();

	public void addEndpointInfo(String name, EndpointInfo endpointInfo) {
		endpoints.put(name, endpointInfo);
	}

	public EndpointInfo findEndpointInfoByName(String name) {
		return endpoints.get(name);
	}
}
