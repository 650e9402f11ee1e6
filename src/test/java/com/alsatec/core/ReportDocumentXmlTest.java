/*
 * Builds a document with a page header, a group header and a detail section that holds each kind
 * of component, plus two declared variables, then saves it to XML, loads it into a new document
 * and compares what was read with what was set. The second test checks that a colour's alpha
 * survives the same save and load.
 */
package com.alsatec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroup;
import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZImage;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZOval;
import com.alsatec.component.ZRectangle;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.data.ZFormula;
import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.formatter.ZDecimalFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportDocumentXmlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDocumentSavedToXmlReadsBackTheSame() throws Exception {
        ZReportDocument doc = new ZReportDocument();
        // The report is built apart from the document and copied in by loadReportIntoDocument; the
        // assertions read title, margin and sections from the loaded document.
        ZReport report = new ZReport(doc);
        report.setTitle("Sales");
        report.setLeftMargin(30);
        report.setBeforePrint("count = 0;");

        ZSection header = new ZSection(40, ZSection.PAGE_HEADER);
        header.setName("header");
        header.setBackColor(Color.yellow);
        ZLabel title = new ZLabel(10, 5, 200, 20);
        title.setName("title");
        title.setText("Sales by region");
        title.setFont(new Font("Serif", Font.BOLD, 14));
        title.setHorizontalAlignment(ZLabel.CENTER);
        title.setBorder(new ZPlainBorder(Color.red, 2));
        header.add(title);
        ZLine rule = new ZLine(0, 35, 500, 0);
        rule.setLineSize(2f);
        // The round trip only checks that pattern value 3 comes back unchanged.
        rule.setLinePattern(3);
        header.add(rule);

        ZGroupSection byRegion = new ZGroupSection(30, ZSection.GROUP_HEADER);
        byRegion.setGroupBy("region");
        byRegion.setOrder(1);

        ZSection detail = new ZSection(60, ZSection.DETAIL);
        ZText amount = new ZText(10, 5, 80, 20);
        amount.setVariable("$amount");
        amount.setFormat(new ZDecimalFormat("#,##0.00"));
        amount.setAfterPrint("count++;");
        detail.add(amount);
        ZRectangle box = new ZRectangle();
        box.setBounds(new Rectangle(100, 5, 50, 30));
        box.setBackColor(Color.blue);
        detail.add(box);
        ZOval dot = new ZOval(160, 5, 20, 20);
        dot.setForeColor(Color.green);
        detail.add(dot);
        ZImage logo = new ZImage(200, 5, 40, 40);
        logo.setVariable("$logo");
        logo.setSizeMode(ZImage.STRETCHED);
        detail.add(logo);
        ZGroup group = new ZGroup();
        group.setBounds(new Rectangle(250, 0, 100, 50));
        // This label has no bounds set; the test checks only its text after loading.
        group.add(new ZLabel("inside"));
        detail.add(group);

        report.add(header);
        report.add(byRegion);
        report.add(detail);
        ReportDocumentUtil.loadReportIntoDocument(doc, report);
        // Variables are declared on the document after the report is loaded into it, and both are
        // checked on the loaded copy.
        doc.declareVariable("double", new ZFormula("$amount * 2"));
        ZGroupSum total = new ZGroupSum("amount", "total");
        total.setGroupField("region");
        doc.declareVariable("total", total);

        File file = tmp.newFile("report.xml");
        ZReportDocument.save(doc, file);
        ZReportDocument read = ZReportDocument.load(file);

        assertEquals("Sales", read.getTitle());
        assertEquals(30, read.getLeftMargin());
        assertEquals("count = 0;", read.getBeforePrint());
        ZSection[] sections = read.getSections();
        // Sections come back in the order they were added, so the group header is at index 1 and
        // the detail at index 2.
        assertEquals(3, sections.length);
        assertEquals(ZSection.PAGE_HEADER, sections[0].getType());
        assertEquals(Color.yellow, sections[0].getBackColor());
        assertEquals(40, sections[0].getHeight());

        ZLabel title2 = (ZLabel) sections[0].getChild(0);
        assertEquals("Sales by region", title2.getText());
        assertEquals(new Rectangle(10, 5, 200, 20), title2.getBounds());
        assertEquals(new Font("Serif", Font.BOLD, 14), title2.getFont());
        assertEquals(ZLabel.CENTER, title2.getHorizontalAlignment());
        assertEquals(Color.red, ((ZPlainBorder) title2.getBorder()).getColor());
        assertEquals(2, ((ZPlainBorder) title2.getBorder()).getSize());
        // Loading restores the parent link and the name lookup, so the document's
        // getChild("title") gives the same label object.
        assertSame(sections[0], title2.getParent());
        assertSame(title2, read.getChild("title"));
        ZLine rule2 = (ZLine) sections[0].getChild(1);
        assertEquals(2f, rule2.getLineSize(), 0f);
        assertEquals(3, rule2.getLinePattern());

        ZGroupSection byRegion2 = (ZGroupSection) sections[1];
        assertEquals("region", byRegion2.getGroupBy());
        assertEquals(1, byRegion2.getOrder());
        // The single group section yields one group.
        assertEquals(1, read.getGroups().length);

        // Children keep the order they were added: text, rectangle, oval, image, group.
        ZComponent[] d = (ZComponent[]) sections[2].getChildren().toArray(new ZComponent[0]);
        assertEquals(5, d.length);
        ZText amount2 = (ZText) d[0];
        assertEquals("$amount", amount2.getVariable());
        // Depends on ZDecimalFormat.equals, so two formats built from "#,##0.00" must compare
        // equal.
        assertEquals(new ZDecimalFormat("#,##0.00"), amount2.getFormat());
        assertEquals("count++;", amount2.getAfterPrint());
        assertEquals(new Rectangle(100, 5, 50, 30), d[1].getBounds());
        assertEquals(Color.blue, ((ZRectangle) d[1]).getBackColor());
        assertEquals(Color.green, ((ZOval) d[2]).getForeColor());
        assertEquals("$logo", ((ZImage) d[3]).getVariable());
        assertEquals(ZImage.STRETCHED, ((ZImage) d[3]).getSizeMode());
        ZGroup group2 = (ZGroup) d[4];
        assertEquals(new Rectangle(250, 0, 100, 50), group2.getBounds());
        assertEquals("inside", ((ZLabel) group2.getChild(0)).getText());

        assertEquals("$amount * 2", ((ZFormula) read.getVariable("double")).getFormula());
        ZGroupSum total2 = (ZGroupSum) read.getVariable("total");
        assertEquals("amount", total2.getCalcField());
        assertEquals("region", total2.getGroupField());
        // The loaded sum keeps its calculation and group fields but has no value.
        assertNull(total2.getValue());
        // The loaded document gets its own variable manager instead of sharing the saved one.
        assertTrue(read.getVariableManager() != doc.getVariableManager());
    }

    @Test
    public void aTranslucentColourReadsBackWithItsAlpha() throws Exception {
        ZReportDocument doc = new ZReportDocument();
        ZReport report = new ZReport(doc);
        ZSection detail = new ZSection(60, ZSection.DETAIL);
        // Alpha 128 makes the colour half transparent.
        detail.setBackColor(new Color(255, 200, 0, 128));
        report.add(detail);
        ReportDocumentUtil.loadReportIntoDocument(doc, report);

        File file = tmp.newFile("translucent.xml");
        ZReportDocument.save(doc, file);
        ZReportDocument read = ZReportDocument.load(file);

        // Color.equals compares all four RGBA components, so this fails if alpha is lost.
        assertEquals(new Color(255, 200, 0, 128), read.getSections()[0].getBackColor());
    }
}
