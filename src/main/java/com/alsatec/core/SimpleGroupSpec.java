/*
 * GroupSpec holding the grouping key and order given to its constructor, with package-visible
 * fields.
 */
package com.alsatec.core;

public final class SimpleGroupSpec implements GroupSpec {
	String groupBy;
	int order;

	public SimpleGroupSpec(String groupBy, int order) {
		this.groupBy = groupBy;
		this.order = order;
	}

	public final String getGroupBy() {
		return groupBy;
	}

	public final int getOrder() {
		return order;
	}

}
