/*
 * Exposes a grouping key string and an integer order for a group.
 */
package com.alsatec.core;

public interface GroupSpec {

	public String getGroupBy();

	public int getOrder();

}
