package com.alsatec.designer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Synchronises column widths and x-positions across multiple {@link ZTablePeer}s.
 *
 * @see ZTablePeer
 */
public final class TableSyncGroup extends TableLayoutHelper {
    /** Registered peers in this synchronisation group. */
    Vector peers = new Vector();

    /** The peer whose properties are used as the source of truth. */
    ZTablePeer anchor = null;

    /**
     * Add a table peer to this synchronisation group.
     *
     * @param peer the {@link ZTablePeer} to include
     */
    public final void addPeer(ZTablePeer peer) {
        peers.add(peer);
    }

    /**
     * Returns all registered peers in this group.
     *
     * @return array of registered {@link ZTablePeer} instances
     */
    public final ZTablePeer[] getPeers() {
        return (ZTablePeer[]) peers.toArray(new ZTablePeer[0]);
    }

    /**
     * Refresh the given peer and, unless a synchronisation is already in
     * progress, synchronise all other peers to match the anchor peer's column
     * widths and x-position.
     *
     * @param peer the {@link ZTablePeer} being refreshed
     */
    public final void refreshPeer(ZComponentPeer peer) {
        // The cast below throws ClassCastException if the peer is not a ZTablePeer.
        super.refreshPeer(peer);
        // A non-null anchor means a sync loop is already running. A nested call made during it
        // only does the base refresh, so peers are not re-synced recursively.
        if (anchor == null) {
            anchor = (ZTablePeer) peer;

            for (Enumeration peers = this.peers.elements(); peers.hasMoreElements();) {
                ZTablePeer table;
                if ((table = (ZTablePeer) peers.nextElement()) != anchor) {
                    // Columns past the shorter table's count keep their own widths.
                    int minCols = Math.min(anchor.getColumnCount(), table.getColumnCount());

                    for (int i = 0; i < minCols; ++i)
                        table.setColumnWidth(i, anchor.getColumnWidth(i));

                    table.setX(anchor.getX());
                    table.validate();
                }
            }
            // Clearing the anchor lets the next refresh sync again.
            anchor = null;
        }
    }
}
