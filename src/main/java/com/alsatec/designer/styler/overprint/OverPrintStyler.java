/*
 * Builds an overprint report: one detail section as tall as the page, filled with fixed-size text
 * boxes bound to the chosen fields, with an optional image behind them given as raw bytes. It
 * reads everything from the property map the wizard fills (display.items, reader, page.format,
 * raw.icon). It also hands out the shared wizard factory, wired back to this styler.
 */
package com.alsatec.designer.styler.overprint;

import com.alsatec.component.ZImage;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.Base64Util;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZImageReader;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.WizardFactory;

import java.awt.print.PageFormat;

import javax.swing.Icon;

public final class OverPrintStyler implements Styler {

    static final String NAME = ZMessages.getString("ZOverPrintStyler.0"); //$NON-NLS-1$

    public String toString() {
        return getName();
    }

    /**
     * @see com.alsatec.designer.styler.Styler#getName()
     */
    public String getName() {
        return NAME;
    }

    /**
     * @see com.alsatec.designer.styler.Styler#getIcon()
     */
    public Icon getIcon() {
        return ZUtil.getIcon("/com/alsatec/icons/overprint.gif"); //$NON-NLS-1$
    }

    /**
     * @see com.alsatec.designer.styler.Styler#apply(com.alsatec.core.ZReportDocument,
     *      com.alsatec.designer.styler.ReportProperties)
     */
    public void apply(ZReportDocument report, ReportProperties props) {

        // display.items is required; if the list is missing, the call ends with a
        // NullPointerException after the reader has already been set on the report.
        String[] names = (String[]) props.get("display.items"); //$NON-NLS-1$
        ZRowsReader reader = (ZRowsReader) props.get("reader"); //$NON-NLS-1$
        report.setReader(reader);
        if (names == null) {
            throw new NullPointerException(ZMessages.getString("ZBlockStyler.2")); //$NON-NLS-1$
        }

        PageFormat format = null;
        // The page format sets up the report's page, and below it also gives the section its
        // height, cut to whole points.
        if ((format = (PageFormat) props.get("page.format")) != null) { //$NON-NLS-1$
            ZUtil.setPageFormat(report, format);
        }

        ZSection section = new ZSection((int) format.getHeight());
        section.setName("detail"); //$NON-NLS-1$
        section.setType(ZSection.DETAIL);
        section.setFillHeight(true);

        // lay the fields out in columns, wrapping to a new column at the section's height
        int x = 2;
        int y = 2;
        for (int i = 0; i < names.length; i++) {
            ZText t = new ZText(x, y, 90, 20);
            String name = names[i];
            t.setHorizontalAlignment(4);
            t.setVariable("$" + name); //$NON-NLS-1$
            section.add(t);
            // Rows are 22 apart (20 high plus a 2 gap) and columns 92 apart. In a section 100
            // high, fields go at y 2, 24, 46, 68 and 90, and the sixth starts a new column at x
            // 94, y 2.
            y += 22;
            if (y > section.getHeight()) {
                y = 2;
                x += 92;
            }
        }
        report.add(section);

        // When image bytes are given, they are Base64-encoded and registered as a report variable
        // under a fresh name from the variable manager. The section then uses that name as its
        // background, stretched to fit.
        byte[] buf = (byte[]) props.get("raw.icon"); //$NON-NLS-1$
        if (buf != null) {
            String str = Base64Util.encodeBase64(buf);
            ZImageReader image = new ZImageReader(str, ZImageReader.BASE64);
            String variableName = report.getVariableManager().newName("$image_"); //$NON-NLS-1$
            report.getVariableManager().declareVariable(variableName, image);
            section.setBackImage(variableName);
            section.setSizeMode(ZImage.STRETCHED);
        }

    }

    /**
     * @see com.alsatec.designer.styler.Styler#getWizard()
     */
    public WizardFactory getWizard() {
        // The factory is one shared instance, so each call points it at this styler; it applies
        // whichever styler asked for it last.
        OverPrintWizardFactory wizard = OverPrintWizardFactory.getInstance();
        wizard.setStyler(this);
        return wizard;
    }

    /**
     * @see com.alsatec.designer.styler.Styler#getDescription()
     */
    public String getDescription() {
        return ZMessages.getString("ZOverPrintStyler.10"); //$NON-NLS-1$
    }

}
