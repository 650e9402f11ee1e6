/*
 * Exports the previewer's report through the shared ExportManager. The constructor passes a null
 * frame to the superclass, so actionPerformed checks host and passes null as the owner when it is
 * absent.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ExportManager;
import com.alsatec.designer.ZReportPreviewer;

import java.awt.event.ActionEvent;

/**
 * 导出报表
 */
public final class ExportAction extends DesignerAction {

    /**
     * Fixed at construction; each invocation exports whatever this previewer holds at that moment.
     */
    private ZReportPreviewer previewer;

    public ExportAction(ZReportPreviewer previewer) {
        super((DesignerFrame) null, ZMessages.getString("ZExportAction.0"), loadIcon("/com/alsatec/icons/export.gif"));
        this.previewer = previewer;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        ExportManager exporter = ExportManager.getInstance();
        exporter.export(host != null ? host.getFrame() : null, previewer);
    }
}
