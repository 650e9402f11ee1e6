package com.alsatec.designer;

import com.alsatec.designer.action.OpenDocumentAction;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the most-recently-used entries of a menu in sync with a list of recent items.
 */
public final class MruMenuUpdater implements ChangeListener {
    private DesignerFrame context;

    RecentItems mruList;

    JMenu menu;

    int baseIndex;

    /**
     * Creates a new refresher and registers it with the given list.
     * 
     * @param context
     * @param mruList
     */
    public MruMenuUpdater(DesignerFrame context, RecentItems mruList) {
        this.mruList = mruList;
        // A change fired before setMenu would reach stateChanged with menu still null, so setMenu
        // must come first.
        mruList.addChangeListener(this);
        this.context = context;
    }

    public final void refresh() {
        stateChanged(new ChangeEvent(mruList));
    }

    /**
     * Recent items are inserted after the entries the menu holds at this point.
     * 
     * @param menu
     */
    public final void setMenu(JMenu menu) {
        baseIndex = menu.getPopupMenu().getComponentCount();

        this.menu = menu;
        refresh();
    }

    /**
     * Rebuilds the recent items of the menu.
     * 
     * @param e
     */
    public final void stateChanged(ChangeEvent e) {
        clearMruItems();

        RecentItems mruList = (RecentItems) e.getSource();
        if (mruList.getCount() > 0)

        {
            // Inserting from the last item back, always at baseIndex, leaves item 0 on top: A, B,
            // C end up in that order below the fixed entries.
            for (int i = mruList.getCount() - 1; i >= 0; i--)
            {
                OpenDocumentAction action = new OpenDocumentAction(context, mruList.getItem(i));
                final JMenuItem miRecoreItem = new JMenuItem(action);
                miRecoreItem.putClientProperty("mru.item", "mru.item");
                menu.insert(miRecoreItem, baseIndex);
            }

            JPopupMenu.Separator cmdSeparator = new JPopupMenu.Separator();
            cmdSeparator.putClientProperty("mru.item", "mru.item");
            // Inserted last at baseIndex, so it sits above the recent items; an empty list adds
            // neither items nor separator.
            menu.getPopupMenu().insert(cmdSeparator, baseIndex);
        }
    }

    /**
     * Removes only components tagged "mru.item", walking backwards so a removal never shifts an
     * index still to be visited.
     */
    private void clearMruItems() {
        // Clear any previously added menu items
        if (menu.getPopupMenu() != null) for (int i = menu.getPopupMenu().getComponentCount() - 1; i >= 0; i--)
        {
            JComponent menuItem = (JComponent) menu.getPopupMenu().getComponent(i);
            if (menuItem.getClientProperty("mru.item") != null) menu.getPopupMenu().remove(i);
        }
    }
}
