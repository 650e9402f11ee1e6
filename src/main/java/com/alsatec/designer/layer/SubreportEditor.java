/*
 * Edits a subreport: an embedded document is passed to App.openReport, and otherwise a dialog lets
 * the user choose one along with its parameter links. The peer's editing flag is cleared
 * afterwards, and accept always returns true.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZSubReport;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.SubreportDialog;

import java.awt.Frame;

public final class SubreportEditor implements PeerFilter
   {
      public final boolean accept(final ZComponentPeer target)
         {
           ZSubReport sr=(ZSubReport)target.getTarget();
           ZReportDocument doc=sr.getSubreport();
           if(doc!=null)
             App.openReport(doc,false);
           else
           {
              SubreportDialog dlg = new SubreportDialog(
                        (Frame)target.getOwner().getTopLevelAncestor() ,
                        target.getOwner().getDocument() );
              // The target is updated only when the dialog is confirmed; cancelling leaves it
              // unchanged.
              if (dlg.showDialog())
              {
              	sr.setVariableLinks(dlg.getParameterMap());
                sr.setSubreport(dlg.getReportDocument());
                sr.setFilePath(dlg.getReportName());
              }
           }
            target.setEditing(false);
            return true;
         }
    }
