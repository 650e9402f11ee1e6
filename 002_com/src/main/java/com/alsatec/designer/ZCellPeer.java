/*
 * Adds no behavior of its own to the inherited component peer.
 */
package com.alsatec.designer;

public class ZCellPeer extends ZComponentPeer {

}
