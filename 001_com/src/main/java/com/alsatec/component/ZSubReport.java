/*
 * Embeds another report document inside a band. It shows a placeholder link in the designer and
 * prints the child report page by page across several parent pages. On the first print call it
 * maps parent values to child parameters and creates a PagePrinter, kept in reportPrinter. Later
 * calls reuse that printer and resume from the page recorded as pending on the parent's
 * PrintElement. Ceiling and floor set the gaps kept above a continued subreport and below its
 * content.
 */
package com.alsatec.component;

import com.alsatec.core.BoundsHelper;
import com.alsatec.core.PrintSession;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMap;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PagePrinter;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ZSubReport  extends ZComponent {

    private static Logger logger = Logger.getLogger("ZSubReport");

    static final Font DEFAULT_FONT = new Font(ZMessages.getString("ZSubReport.1"), Font.PLAIN, 12); //$NON-NLS-1$

    public static final String  SUB_REPORT  = "_sUbRePoRt";
    
    private ZMap variableLinks = new ZMap();
    private String filePath;
    private ZReportDocument subreport;
    private PagePrinter reportPrinter;
    /**
     * Both default to 2. The ceiling replaces the y position on continuation pages.
     */
    private int ceiling = 2;
    private int floor = 2;

    public ZSubReport(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public ZSubReport() {
    }

    @Override
    public void paintComponent(Graphics2D g) {

        // The placeholder is clipped to the inset bounds. filePath must be set, since new File
        // rejects null.
        Rectangle r = BoundsHelper.applyInsets(getBounds(), getInsets());
       
        Graphics2D insG = (Graphics2D) g.create();
        insG.clip(r);

        String text = "\u53cc\u51fb\u6b64\u5904,\u7f16\u8f91\u5b50\u62a5\u8868 (" + new File(filePath).getName() +")"; //$NON-NLS-1$ //$NON-NLS-2$
        insG.setColor(this.getForeColor());
        insG.setFont(DEFAULT_FONT);
        FontMetrics fm = insG.getFontMetrics();
        
        // The text is drawn in blue and underlined 3 pixels below the baseline, across its
        // measured width.
        Point pos = ColoredView.getTextPosition(text, fm, 1, 1, r);

        insG.setColor(Color.blue);
        
        insG.drawString(text, pos.x, pos.y);
        insG.drawLine(pos.x, pos.y+3, pos.x+fm.stringWidth(text), pos.y+3);
        insG.dispose();
    }

    @Override
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
                ZComponentConstants._NAME,
                new ZPropertyDescriptor("VariableLinks", ZMap.class, ZPropertyDescriptor.SERIALIZABLE), //$NON-NLS-1$
                ZComponentConstants._SUBREPORT,
                ZComponentConstants._FILEPATH,
                ZComponentConstants._CEILING,
                ZComponentConstants._FLOOER,
                ZComponentConstants._X,
                ZComponentConstants._Y,
                ZComponentConstants._WIDTH,
                ZComponentConstants._HEIGHT,
                ZComponentConstants._CONSTRAINTS,
                ZComponentConstants._AFTERPRINT,
                ZComponentConstants._BEFOREPRINT
        };
    }

    @Override
    public ZView print(ZCompoundView parent, ZDataProvider source) {

        if (subreport == null) {
            return null;
        }

        // The parent printer's PrintElement comes from the data source. Without it, or without a
        // subreport document, nothing is printed.
        PrintElement pe = (PrintElement) source.getValue("_current_printer_"); 

        if (pe == null) {
            return null;
        }

        Rectangle r = getBounds();
        int startPage =0;
        
        Integer currentStartPage= (Integer) pe.getPendingPage(this);
       
        // No pending page means the subreport starts now. The hooks and parameter linking run
        // once, and a new PagePrinter replaces any earlier one.
        if(currentStartPage ==null){
            this.doBeforePrint(source);
            Iterator variables = this.variableLinks.keys();
            Map linkParas = new HashMap();
            while(variables.hasNext()){
                String varName = (String) variables.next();
                // variableLinks maps a variable name in the parent source to a parameter name in
                // the subreport. Values that resolve to null are logged and left out.
                String paramName = (String) this.variableLinks.get(varName);
                Object v=source.getValue(varName);
                if(v==null){
                    ZUtil.debug(logger,ZMessages.getString("ZSubReport.4")+varName+"->"+paramName+"]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                }else{
                    linkParas.put(paramName, v);
                }
            }
            linkParas.put("$$user", source.getValue("$$user"));
            linkParas.put("$$parent", source);
            reportPrinter = new PagePrinter(subreport, linkParas, (PrintSession)source.getValue("$$session"),false);
        } else {
            // When continuing on a new parent page, the next subreport page is printed and the top
            // moves up to the ceiling gap.
            startPage = currentStartPage.intValue() + 1;
            r.y = this.ceiling;
        }
        // Uses the rest of the page: with a page area 800 high, y of 2 and floor of 2, the height
        // is 796.
        r.height = pe.getPageArea().height - r.y - floor;

        PageFormat pf = prepareFormat(r);

        PrintableCompoundView container = new PrintableCompoundView();
        container.setBounds(new Rectangle());

        // sub report 真正打印
        if(reportPrinter.printPage(container, pf, startPage )) {
            parent.add(container);
        }

        // Recording startPage lets the next call resume at startPage + 1. The after-print hook
        // runs only when the subreport has no content left.
        if(reportPrinter.hasPendingContent()) {
            pe.setPendingPage(this, new Integer(startPage));
        } else {
            pe.removePendingPage(this);
            this.doAfterPrint(source);
        }
        // Tells the parent printer where to continue: below the printed subreport height plus the
        // floor gap.
        pe.setCurrentY(r.y + reportPrinter.getHeight() + floor);
        return container;
    }

    /**
     * Builds a portrait format whose paper is exactly the target width and height, with the
     * imageable area at the rectangle's x and y.
     */
    PageFormat prepareFormat(Rectangle rect) {

        PageFormat pf = new PageFormat();
        pf.setOrientation(PageFormat.PORTRAIT);

        Paper p = new Paper();
        p.setImageableArea(rect.x, rect.y, rect.width, rect.height);
        p.setSize(rect.width, rect.height);
        pf.setPaper(p);
        return pf;
    }

    public ZReportDocument getSubreport() {
        return subreport;
    }

    public void setSubreport(ZReportDocument subreport) {
        this.subreport = subreport;
    }

    public ZMap getVariableLinks() {
        return variableLinks;
    }

    public void setVariableLinks(ZMap linkedVariables) {
        this.variableLinks = linkedVariables;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getCeiling() {
        return ceiling;
    }

    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
}
