/*
 * Opens a page setup dialog seeded with the document's page format and column layout. The result
 * is applied to the report peer between startEdit and commitEdit, followed by a layout-changed
 * event and a deep validation. applyPageFormat turns the PageFormat into integer page size and
 * margins and writes them, with the column count and spacing, as peer properties. It also removes
 * column header and footer sections when the layout drops from several columns to one.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.PageSetupPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZReportPeer;
import com.alsatec.designer.ZSectionPeer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

public class PageSetupAction extends DesignerAction {

    public PageSetupAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZPageSetupAction.0"), //$NON-NLS-1$
                loadIcon("/com/alsatec/icons/pageformat.gif"));//$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {

        PageSetupPanel panel = new PageSetupPanel();

        ZReportDocument document = getView().getDocument();

        PageFormat pf = panel.showDialog((Frame) getView().getTopLevelAncestor(),
                document.getPageFormat(), document.getColumnCount(),
                document.getColumnSpacing());
        // A null format leaves the report untouched.
        if (pf != null) {

            // startEdit and commitEdit bracket every property change made by applyPageFormat, so
            // they are committed as one edit.
            this.getView().getPanel().startEdit();

            applyPageFormat(pf, panel.getColumnCount(), panel.getColumnSpacing(), this.getView()
                    .getPanel().getReportPeer());

            this.getView().getPanel().commitEdit();            
            this.getView().getPanel().fireLayoutChanged();
            this.getView().getPanel().getReportPeer().validate(true);
        }

    }

    public void applyPageFormat(PageFormat pf,int newColumnCount, int newColumnSpacing, ZComponentPeer peer) {

        // Margins come from the imageable area: left and top are its origin, and right and bottom
        // are what remains. For a 612 by 792 page with an imageable area at (72, 72) sized 468 by
        // 648, r = 612-72-468 = 72 and b = 792-72-648 = 72. The casts truncate any fractions.
        int l = (int) pf.getImageableX();
        int t = (int) pf.getImageableY();

        int r = (int) (pf.getWidth() - l - pf.getImageableWidth());
        int b = (int) (pf.getHeight() - t - pf.getImageableHeight());

        int pageHeight = (int) pf.getHeight();
        int pageWidth = (int) pf.getWidth();
        
        // This compares against the document's old column count, so it must run before ColumnCount
        // is set below.
        if(this.getView().getDocument().getColumnCount() > 1 && newColumnCount == 1) {        
            removeSections();
        }
               
        peer.setValue("Orientation", new Integer(pf.getOrientation()), int.class); //$NON-NLS-1$
        peer.setValue("PageHeight", new Integer(pageHeight), int.class); //$NON-NLS-1$
        peer.setValue("PageWidth", new Integer(pageWidth), int.class); //$NON-NLS-1$
        // Besides the PageWidth property, the peer's own width is set to the page width.
        peer.setWidth(pageWidth);
        peer.setValue("LeftMargin", new Integer(l), int.class); //$NON-NLS-1$
        peer.setValue("TopMargin", new Integer(t), int.class); //$NON-NLS-1$
        peer.setValue("RightMargin", new Integer(r), int.class); //$NON-NLS-1$
        peer.setValue("BottomMargin", new Integer(b), int.class); //$NON-NLS-1$        
        
        peer.setValue("ColumnCount", new Integer(newColumnCount), int.class); //$NON-NLS-1$
        peer.setValue("ColumnSpacing", new Integer(newColumnSpacing), int.class); //$NON-NLS-1$
          
        // A multi-column layout invalidates the peer before validate runs.
        if(newColumnCount > 1)
            peer.invalidate();
        
        peer.validate();
    }

    private boolean removeSections() {
        boolean removed = false;

        ZReportPeer root = this.getView().getPanel().getReportPeer();

        // getChildCount is re-read on each pass because removal shrinks the list, and i-- keeps
        // the child that slides into slot i from being skipped.
        for (int i = 0; i < root.getChildCount(); i++) {
            ZSectionPeer peer = (ZSectionPeer) root.getChild(i);
            int type = ( (ZSection) peer.getTarget()).getType();

            // column footer and header sections only exist in multi-column layouts
            if (type == ZSection.COLUMN_FOOTER || type == ZSection.COLUMN_HEADER) {
                root.remove(peer, true);
                // Removed sections are also deselected in the owner.
                root.getOwner().deselectPeer(peer);
                removed = true;
                i--;
            }
        }
        
        return removed;

    }

}
