// Stand-in for the host's analysis engine.
package com.ti.dvt.control.engine.types.properties.util;

import java.util.AbstractMap;

/**
 * Two values, equal to another pair of equal values.
 */
public class Pair<A, B> extends AbstractMap.SimpleImmutableEntry<A, B> {
	public Pair(A first, B second) {
		super(first, second);
	}
}
