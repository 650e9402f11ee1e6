/*
 * Passes a chosen value straight to its ReportPanel through submit. On finish it sends one
 * ActionEvent, with command "done" and id 0, to every registered listener in the order they were
 * added.
 */
package com.alsatec.designer;

import com.alsatec.designer.DesignerViewPanel.CompletionSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public class ActionNotifier implements CompletionSource {
    Vector listeners = new Vector();

    ReportPanel delegate;

    public void submit(Object selection) {// 提交用户的选择
        delegate.setSelection(selection);
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice, and a removal drops one
     * occurrence.
     */
    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);

    }

    public ActionNotifier(ReportPanel p) {
        delegate = p;

    }

    public void finish() {// 通知监听器
        fireDone();

    }

    private void fireDone() {
        ActionEvent e = new ActionEvent(this, 0, "done");//$NON-NLS-1$
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ActionListener l = (ActionListener) iter.next();
            l.actionPerformed(e);
        }
    }
}
