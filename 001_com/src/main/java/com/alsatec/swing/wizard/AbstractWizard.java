/*
 * Holds wizard pages keyed by id and hands navigation, result and display to a WizardFlow. A page
 * joins only if its id is among getAllowedIds, and the wizard then listens to it. Each page change
 * sets needsRefresh and is passed on to the wizard's own listeners, so nested wizards report
 * upward. validate applies every page and, on success, refreshes once and clears needsRefresh,
 * which apply requires.
 */
package com.alsatec.swing.wizard;

import com.alsatec.core.ZMessages;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An abstract wizard -- It is a page that can contain other Navigable pages.
 */
public abstract class AbstractWizard implements Navigable, WizardPage, WizardView {

    public static final int STATE_NONE = -1;

    public static final int STATE_FIRST = 0;

    public static final int STATE_SECOND = 1;

    public static final int STATE_THIRD = 2;

    public static final int STATE_FOURTH = 3;

    public static final int STATE_FIFTH = 4;

    public static final int STATE_SIXTH = 5;

    public static final int STATE_SEVENTH = 6;

    public static final int STATE_LAST = STATE_SEVENTH;

    private Vector listeners = new Vector();

    /**
     * Keys are the pages themselves and values their ids as Integer; adding a page equal to one
     * already held replaces its entry instead of adding a second.
     */
    private Map pageIds = new HashMap();
    /**
     * Starts true so the first validate refreshes; it is set again by any page change and cleared
     * only when validate gets through without error.
     */
    protected boolean needsRefresh = true;

    protected WizardPage currentPage;

    public abstract WizardFlow getFlow();

    protected WizardPage[] getPages() {
        // Pages come back in HashMap key order, so there is no fixed order and not the order they
        // were added.
        return (WizardPage[]) pageIds.keySet().toArray(new WizardPage[0]);
    }

    // default all page is valid.
    // subclass can override this method
    public boolean isIdValid(int id) {
        return true;
    }

    protected abstract void onRefresh();

    // 检验所有的数据
    public final void validate() throws Exception {
        // Every page with a valid id is applied. A failing nested wizard gets a second try through its
        // own validate(), and that failure's message replaces the first.
        WizardPage[] pages = getPages();
        String error = null;
        for (int i = 0; i < pages.length; i++) {
            if (isIdValid(pages[i].getId())) {
                try {
                    pages[i].apply();
                } catch (Exception ex) {
                    error = ex.getMessage();
                    if (pages[i] instanceof AbstractWizard) {
                        try {
                            // 是否是向导类
                            ((AbstractWizard) pages[i]).validate();
                        } catch (Exception ex1) {
                            error = ex1.getMessage();
                        }
                    }
                }
            }
        }

        if (error != null) {
            throw new Exception(error);
        }

        // Reached only when no page failed, so a failed validate leaves needsRefresh set and the
        // next call refreshes again.
        if (needsRefresh) {
            onRefresh();
            getFlow().refresh();
        }

        needsRefresh = false;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void fireStateChanged() {

        ChangeEvent e = new ChangeEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.get(i)).stateChanged(e);
        }
    }

    public boolean addPage(WizardPage page) {
        // Linear search: with allowed ids {0, 1, 2}, a page with id 3 is rejected, gets no
        // listener and leaves currentPage unchanged.
        int[] ids = getAllowedIds();
        int id = page.getId();
        boolean accepted = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                accepted = true;
                break;
            }
        }

        if (accepted) {
            page.addChangeListener(this);
            pageIds.put(page, new Integer(id));
            currentPage = page;
        }

        return accepted;
    }

    protected int getPageId(Object page) {
        Object id = pageIds.get(page);
        return id == null ? -1 : ((Integer) id).intValue();
    }

    public final void next() throws Exception {

        if (getFlow().canGoNext()) {
            fireStateChanged();
            getFlow().refresh();
        }
    }

    public Object getResult() throws Exception {
        return getFlow().computeResult();

    }

    public final void apply() throws Exception {
        // Precondition: a successful validate since the last page change. If this throws inside a
        // parent wizard's validate, the parent then calls this wizard's validate.
        if (needsRefresh) {
            throw new Exception(ZMessages.getString("ZAbstractWizard.0")); //$NON-NLS-1$
        }
        getFlow().goBack();
    }

    public void stateChanged(ChangeEvent e) {
        // Only events from pages set the flag; events from other sources are still forwarded.
        if (e.getSource() instanceof WizardPage) {
            needsRefresh = true;
        }

        fireStateChanged();
    }

    // impl WizardView
    public Component getComponent() {
        return getFlow().getView();
    }

}
