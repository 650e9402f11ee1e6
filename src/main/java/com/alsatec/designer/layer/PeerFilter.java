/*
 * Predicate that decides whether a given peer is accepted.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ZComponentPeer;

public interface PeerFilter {
	boolean accept(ZComponentPeer peer);
}
