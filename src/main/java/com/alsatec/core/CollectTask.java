/*
 * Task whose run appends its owner view to a shared vector; execute does nothing.
 */
package com.alsatec.core;

import java.util.Vector;

public final class CollectTask extends PrioritizedTask {

	Vector items;

	public CollectTask(Vector items) {
		this.items = items;
	}

	public final void run() {
		items.add(owner);
	}

	public final void execute() throws Exception {

	}

}
