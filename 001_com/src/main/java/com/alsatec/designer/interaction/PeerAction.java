package com.alsatec.designer.interaction;

import com.alsatec.designer.ZComponentPeer;

/**
 * An action run on one peer; true means it was carried out, false that it was cancelled or did
 * nothing.
 */
public interface PeerAction {
	boolean apply(ZComponentPeer peer);
}
