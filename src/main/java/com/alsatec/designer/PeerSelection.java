/*
 * Keeps an ordered set of selected component peers and tells registered ChangeListeners about
 * changes on the Swing event thread. select clears the set and then walks the peer tree,
 * hit-testing a rectangle; addSelection sorts the set and trims it so that trailing peers whose
 * selected privilege differs from the first peer's are dropped. Each mutating call goes through
 * scheduleNotify, which queues at most one invokeLater task at a time. That task refreshes the
 * shared SelectionState and then fires a single ChangeEvent, so several changes in a row collapse
 * into one notification.
 */
package com.alsatec.designer;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class PeerSelection
{

    /**
     * ChangeListener objects that notifyListeners calls in registration order.
     */
    Vector listeners;
    /**
     * Selected peers; whenever more than one is held, the list is sorted by the peers' natural
     * ordering.
     */
    Vector selection;

    public PeerSelection()
    {
        this.listeners = new Vector();
        this.selection = new Vector();
        this.notifyPending = false;
        this.state = new SelectionState();
    }

    public final boolean isSelected(ZComponentPeer peer)
    {
        return selection.contains(peer);
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public final ZComponentPeer getPeer(int index)
    {
        if (index >= 0 && index < selection.size())
            return (ZComponentPeer) selection.get(index);

        return null;
    }

    public final int getCount()
    {
        return selection.size();
    }

    public final ZComponentPeer[] getSelectedPeers()
    {
        return (ZComponentPeer[]) selection.toArray(new ZComponentPeer[0]);
    }

    public final void select(ZComponentPeer peer, Rectangle rect)
    {
        clearSelection();
        selectAt(peer, rect);
    }

    /**
     * Recursive hit test. Table and group peers are not descended into; other peers visit their
     * children from last to first before testing themselves.
     */
    private void selectAt(ZComponentPeer peer, Rectangle rect)
    {
        int x = rect.x;
        int y = rect.y;

        // Snapshot taken before the loop so this peer is tested against its own coordinates, not
        // the shifted ones.
        Rectangle cloned = (Rectangle) rect.clone();

        if (!(peer instanceof ZTablePeer) && !(peer instanceof ZGroupPeer))
        {
            for (int i = peer.getChildCount() - 1; i >= 0; i--)
            {
                ZComponentPeer component = peer.getChild(i);
                // Shifts the rectangle into the child's coordinate space. Example: rect at (50,40)
                // and this peer at (10,10) gives the child (40,30). The next two lines restore it
                // for the following child.
                rect.x -= peer.getX();
                rect.y -= peer.getY();
                selectAt(component, rect);
                rect.x = x;
                rect.y = y;
            }

        }

        if (peer.hit(cloned))
        {
            addSelection(peer);
        }
    }

    /**
     * A duplicate is not added again, but a notification is still scheduled.
     */
    public final void addSelection(ZComponentPeer peer)
    {
        if (!selection.contains(peer))
        {
            selection.add(peer);
        }

        if (selection.size() > 1)
        {
            Collections.sort(selection);

            // Trimming walks from the end and stops at the first peer whose privilege equals the
            // first peer's. Example: privileges [1,1,2] after sorting drop only the last peer;
            // [1,1,1] is untouched.
            int firstPrivilege = ((ZComponentPeer) selection.firstElement()).getSelectedPrivilege();

            if (firstPrivilege != ((ZComponentPeer) selection.lastElement()).getSelectedPrivilege())
            {
                for (int j = selection.size() - 1; j >= 0; --j)
                {
                    int privilege = ((ZComponentPeer) selection.get(j)).getSelectedPrivilege();

                    if (privilege == firstPrivilege)
                        break;

                    selection.remove(j);
                }
            }
        }

        scheduleNotify();
    }

    public final void refresh()
    {
        scheduleNotify();
    }

    public final void deselect(ZComponentPeer peer)
    {
        if (selection.contains(peer))
        {
            selection.remove(peer);

            scheduleNotify();
        }
    }

    public final void clearSelection()
    {
        // An empty selection returns early, so no notification is sent.
        if (selection.isEmpty())
            return;

        selection.clear();

        scheduleNotify();
    }

    // queues at most one pending notification on the event thread
    private void scheduleNotify()
    {
        // With no listeners nothing is queued and the pending flag stays false.
        if (!this.notifyPending && !this.listeners.isEmpty())
        {
            SwingUtilities.invokeLater(new Runnable() {

                public final void run()
                {
                    notifyFrom(PeerSelection.this);
                }
            });

            this.notifyPending = true;
        }
    }

    private void notifyListeners()
    {
        // The state is updated before listeners run, so getState inside stateChanged already
        // reflects the change.
        this.state.update(this);
        ChangeEvent event = new ChangeEvent(this);

        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            ChangeListener listener = (ChangeListener) iterator.next();
            listener.stateChanged(event);
        }

        // The flag is still true while listeners run, so changes they make do not queue another
        // notification.
        this.notifyPending = false;
    }

    public final void addChangeListener(ChangeListener listener)
    {
        this.listeners.add(listener);
    }

    public final void removeChangeListener(ChangeListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * True from queuing until the queued task has finished notifying.
     */
    boolean notifyPending;

    /**
     * Snapshot object refreshed from this selection on every notification and returned by
     * getState.
     */
    SelectionState state;

    public final SelectionState getState()
    {
        return this.state;
    }

    /**
     * Static entry point used by the queued Runnable to reach the private notifyListeners.
     */
    static void notifyFrom(PeerSelection selection)
    {
        selection.notifyListeners();
    }

}
