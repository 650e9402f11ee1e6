/*
 * Strategy for shifting one move item by a given delta.
 */
package com.alsatec.designer.interaction;

public interface PeerMover {
	void moveBy(MoveItem entry, int dx, int dy);
}
