/*
 * Implements the peer handler contract with no effect: attaching, detaching and refreshing do
 * nothing, and every peer's index is reported as -1.
 */
package com.alsatec.designer;

public class EmptySectionListener implements ComponentPeerHandler {

	@Override
	public final void attachPeer(ZComponentPeer peer) {

	}

	@Override
	public final void attachPeerAt(ZComponentPeer peer, int index) {

	}

	@Override
	public final void detachPeer(ZComponentPeer peer) {

	}

	@Override
	public int indexOfPeer(ZComponentPeer peer) {
		return -1;
	}

	@Override
	public void refreshPeer(ZComponentPeer peer) {

	}

}
