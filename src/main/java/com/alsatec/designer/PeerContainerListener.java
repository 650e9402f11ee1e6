/*
 * Declares how a container adds, inserts, removes, indexes, measures and lays out its
 * ZComponentPeer children; SectionPeerList implements it.
 */
package com.alsatec.designer;

/**
 * 
 * 容器里面的peer的变化接口
 * 
 * 
 */
public interface PeerContainerListener {
	public void addPeer(ZComponentPeer peer);

	public void insertPeer(ZComponentPeer peer, int index);

	public void removePeer(ZComponentPeer peer);

	public int indexOfPeer(ZComponentPeer peer);

	public int totalHeight(ZComponentPeer peer);

	public void layoutPeer(ZComponentPeer peer);
}
