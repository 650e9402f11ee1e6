/*
 * Prints a report one page at a time. The constructor fills a shared variable context from the
 * caller's map and from built-in `$$` values. It rejects documents whose per-page sections are
 * taller than the page, and sorts the sections into header, footer and data-group painters by
 * type. Each `printPage` call resets `drawableArea` from the page format and prints the sections
 * top to bottom, narrowing the area as it goes. The data group is laid out in side-by-side
 * columns. Registered listeners receive begin and end events for the report and for each page.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZPrinterListener;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZReportEvent;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.ae;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.designer.ar;
import com.alsatec.formatter.ZDateFormat;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ZReportPrinter implements l, h, ActionListener {

	public static boolean hole = false;

	ZReportDocument document;

	PageFormat pageFormat;

	aa context;

	/**
	 * Remaining printable region of the current page. It is reset at each `printPage`, narrowed
	 * from the top as sections print, and narrowed from the bottom to reserve the page footer.
	 */
	Rectangle drawableArea = new Rectangle();

	/**
	 * Receives every section whose type is not 0, 1, 5 or 6, in document order.
	 */
	a dataGroup = new a();

	/**
	 * These painters are set only by `assignSections`. They stay null when the document has no
	 * section of that type, and the last section of a type wins.
	 */
	h reportHeaderPainter;

	h pageHeaderPainter;

	h dataGroupPainter;

	h pageFooterPainter;

	h reportFooterPainter;

	/**
	 * Set from the page layout on every `printPage`; `getHeight` reads it.
	 */
	int maxHeight;

	/**
	 * Row limit handed to the data group for each column. It stays unlimited unless `$pagerows`
	 * parses to a positive number.
	 */
	int pageRows = Integer.MAX_VALUE;

	Vector listeners;

	/**
	 * Created only by `setListeners` with a non-null vector.
	 */
	private ZReportEvent reportEvent;

	private com.alsatec.core.n session;

	/**
	 * True when the map holds any non-null value under `onepagemode`. The page then has unbounded
	 * height and the page footer prints inline.
	 */
	private boolean onePageMode;

	/**
	 * Delegates with `isMasterPrinter` true, so `$$total_page_number` is registered.
	 */
	public ZReportPrinter(ZReportDocument document, Map variableMap, com.alsatec.core.n session) {
		this(document, variableMap, session, true);
	}

	/**
	 * Caller values are stored first and the built-in `$$` keys after them. Sections are assigned
	 * only after the context is filled.
	 */
	public ZReportPrinter(ZReportDocument document, Map variableMap, com.alsatec.core.n session, boolean isMasterPrinter) {
		this.document = document;
		context = new aa(document);
		if (variableMap != null) {
			for (Object key : variableMap.keySet()) {
				context.setValue((String) key, variableMap.get(key));
			}
		}

		// A non-String `$$user` value throws `ClassCastException`. When the key is absent or the
		// map is null, the user is `guest`.
		String user = variableMap == null ? null : (String) variableMap.get("$$user");
		context.setValue("$$user", user != null ? user : "guest");
		m.a(document, context, variableMap);
		if (variableMap != null) {
			String pr = (String) variableMap.get("$pagerows");
			if (pr != null) {
				// Non-numeric text throws `NumberFormatException`; zero or negative values keep
				// the unlimited default.
				int v = Integer.parseInt(pr);
				if (v > 0) {
					pageRows = v;
				}
			}
		}

		ZSection[] sections = document.getSections();

		// Sums only page-repeated sections and checks after each one. Example: page height 800
		// with a page header of 100, a detail section of 600 and a page footer of 150 reaches 850
		// at the footer and throws.
		for (int i = 0, height = 0; i < sections.length; i++) {
			int section = sections[i].getType();
			// report header (0) and report footer (6) are not part of every page
			if (section != 6 && section != 0) {
				height += sections[i].getHeight();
			}

			if (height > document.getPageHeight()) {
				throw new IllegalStateException(ZMessages.getString("ZPagePrinter.107")); //$NON-NLS-1$
			}
		}

		// A non-master printer gets no total page count and is marked through `iSsUbRePoRt`
		// instead.
		if (isMasterPrinter) {
			z totalPageNumber = new z(document, variableMap, this);
			context.setValue("$$total_page_number", totalPageNumber); //$NON-NLS-1$
		} else {
			context.setValue("iSsUbRePoRt", Boolean.FALSE);
		}

		// `$$now` and `$$today` are formatted once here, so every page shows the same time.
		context.setValue("$$now", ZDateFormat.format(new Date(), ae.a("timeformat"))); //$NON-NLS-1$
		context.setValue("$$today", ZDateFormat.format(new Date(), ae.a("dayformat"))); //$NON-NLS-1$
		context.setValue("$$company", ae.a("company")); //$NON-NLS-1$
		context.setValue("$$logo", n.if_()); //$NON-NLS-1$
		context.setValue("$$sessionid", context.int__2("getSession()")); //$NON-NLS-1$
		context.setValue("$$session", session); //$NON-NLS-1$

		String title = document.getTitle();
		if (title != null) {
			// Stores what `context.getValue` returns for the title text, not the raw title.
			context.setValue("$$title", context.getValue(title)); //$NON-NLS-1$
		}

		assignSections(document);

		this.session = session;
		if (variableMap != null) {
			// Without a map, `onePageMode` stays false.
			onePageMode = variableMap.get("onepagemode") != null;
		}
	}

	/**
	 * Loads `DesignerLoader` through a loader built on `ZUtil`'s class loader and calls its static
	 * `startup` reflectively. Any failure is printed and swallowed. `zUtilClass` is resolved
	 * lazily and cached.
	 */
	private static void startDesigner() {
		ar loader = new ar((zUtilClass == null ? (zUtilClass = classForName("com.alsatec.core.ZUtil")) : zUtilClass)
				.getClassLoader());
		Class c;
		try {
			c = loader.loadClass("com.alsatec.designer.DesignerLoader"); //$NON-NLS-1$

			String[] args = new String[1];
			c.getMethod("startup").invoke(null); //$NON-NLS-1$
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Returns true when another page should follow. Listener order: `beginPrintReport` on page 0
	 * only, then `beginPrintPage`, `print`, `endPrintPage`, and `endPrintReport` once finished.
	 */
	public boolean printPage(ZCompoundView pv, PageFormat pageFormat, int pageIndex) {
		if (this.session != null) {
			this.session.a();
		}

		// `reportEvent` is null when no listeners were set.
		if (reportEvent != null) {
			reportEvent.setPageIndex(pageIndex);
		}

		if (pageIndex == 0 && listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((ZPrinterListener) listeners.get(i)).beginPrintReport(reportEvent);
			}
		}

		// Checked before drawing, so an empty report still sends begin and end report for page 0
		// and prints nothing.
		if (!isDirty(context)) {
			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					((ZPrinterListener) listeners.get(i)).endPrintReport(reportEvent);
				}
			}

			return false;
		}

		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((ZPrinterListener) listeners.get(i)).beginPrintPage(reportEvent);
			}
		}

		com.alsatec.core.view.l pl = new com.alsatec.core.view.l(pageFormat);
		((com.alsatec.core.view.a) pv).a(pl);
		// One-based, so page index 0 stores 1.
		context.setValue("$$page_index", new Integer(pageIndex + 1)); //$NON-NLS-1$

		if (!onePageMode) {
			drawableArea.setBounds((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(),
					(int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
		} else {
			// `Integer.MAX_VALUE` height means no section is cut at a page bottom.
			drawableArea.setBounds((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(),
					(int) pageFormat.getImageableWidth(), Integer.MAX_VALUE);
		}

		maxHeight = pl.try_();

		context.a(this);

		print(pv, context);

		context.new_();

		// the report ends once the page at index 2 has been printed
		boolean finished = false;
		if (pageIndex >= 2) {
			finished = true;
		} else if (pageIndex < 0) {
			finished = false;
		}

		// Page indexes 0 and 1 return true and index 2 onward returns false, unless nothing is
		// dirty first.
		finished = pageIndex < 0 ? false : finished;

		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((ZPrinterListener) listeners.get(i)).endPrintPage(reportEvent);
			}
		}

		if (finished) {
			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					((ZPrinterListener) listeners.get(i)).endPrintReport(reportEvent);
				}
			}

			return false;
		} else
			return true;
	}

	/**
	 * Ignores its argument and always returns true.
	 */
	public boolean isPrintable(u pageFormat) {
		return true;
	}

	public Rectangle getDrawableArea() {
		return drawableArea;
	}

	/**
	 * Wraps each section with `e.a` and routes it by type. Every type other than 0, 1, 5 and 6 is
	 * added to the data group.
	 */
	private void assignSections(ZReportDocument document) {
		ZSection[] sections = document.getSections();

		for (int i = 0; i < sections.length; i++) {
			y sp = e.a(sections[i]);

			switch (sp.getType()) {
				case 0:
					reportHeaderPainter = sp;

					break;
				case 1:
					pageHeaderPainter = sp;

					break;
				case 5:
					pageFooterPainter = sp;

					break;
				case 6:
					reportFooterPainter = sp;

					break;
				default:
					dataGroup.if_(sp);

					break;

			}

		}
	}

	/**
	 * Prints the sections in order: report header, page header, data columns, report footer, page
	 * footer. If a header is still dirty after printing, this returns early and leaves the rest of
	 * the page empty so the header continues on the next page.
	 */
	public void print(ZCompoundView pv, u context) {

		if (reportHeaderPainter != null && reportHeaderPainter.isDirty(context)) {
			reportHeaderPainter.print(pv, context);
			drawableArea.y += reportHeaderPainter.getHeight();
			drawableArea.height -= reportHeaderPainter.getHeight();

			if (reportHeaderPainter.isDirty(context)) {
				return;
			}
		}

		if (pageHeaderPainter != null) {

			// A page header that is not printable stops the whole page here.
			if (!pageHeaderPainter.isPrintable(context)) {
				return;
			}

			pageHeaderPainter.print(pv, context);
			drawableArea.y += pageHeaderPainter.getHeight();
			drawableArea.height -= pageHeaderPainter.getHeight();

			if (pageHeaderPainter.isDirty(context)) {
				return;
			}
		}

		int px = 0;
		int py = 0;
		int pw = 0;
		int ph = 0;

		if (!onePageMode) {
			if (pageFooterPainter != null) {
				if (!pageFooterPainter.isPrintable(context)) {
					return;
				}
				// Reserves the footer band at the bottom before the data group runs. `px` to `ph`
				// keep that band for drawing the footer last.
				drawableArea.height -= pageFooterPainter.getHeight();
				px = drawableArea.x;
				py = drawableArea.y + drawableArea.height;
				pw = drawableArea.width;
				ph = pageFooterPainter.getHeight();
			}
		}

		// Snapshot so each column restarts at the same top and height.
		Rectangle rec = (Rectangle) drawableArea.clone();
		int maxHeight = 0;
		int colCount = document.getColumnCount();
		int hGap = document.getColumnSpacing();
		// Example: page width 600, margins 50 each, 2 columns and gap 20 give (600-100-20)/2 =
		// 240. The columns start at `rec.x` and `rec.x+260`.
		int width = (document.getPageWidth() - document.getLeftMargin() - document.getRightMargin() - (colCount - 1)
				* hGap)
				/ colCount;

		for (int i = 0; i < colCount; i++) {
			if (this.session != null && i > 0) {
				this.session.a();
			}

			drawableArea.y = rec.y;
			drawableArea.height = rec.height;

			if (!dataGroup.char_() && dataGroup.isPrintable(context)) {
				dataGroup.a(pv, context, pageRows);
				// Local `maxHeight`, not the field. The tallest column decides how far the area
				// advances.
				maxHeight = Math.max(dataGroup.getHeight(), maxHeight);
			}

			drawableArea.x += width + hGap;
		}

		drawableArea.x = rec.x;

		drawableArea.y += maxHeight;
		drawableArea.height -= maxHeight;

		// The report footer prints only once the data group has nothing left to print.
		if (reportFooterPainter != null && (dataGroup == null || !dataGroup.isDirty(context))
				&& reportFooterPainter.isPrintable(context)) {
			reportFooterPainter.print(pv, context);
			drawableArea.y += reportFooterPainter.getHeight();
			drawableArea.height -= reportFooterPainter.getHeight();
		}

		if (!onePageMode) {
			if (pageFooterPainter != null) {
				// Restores the band reserved earlier, so the footer lands at the page bottom
				// whatever the data used.
				drawableArea.setBounds(px, py, pw, ph);
				pageFooterPainter.print(pv, context);
			}
		} else {
			if (pageFooterPainter != null) {
				pageFooterPainter.print(pv, context);
			}
		}
	}

	public boolean isDirty() {
		return isDirty(context);
	}

	public boolean isDirty(u context) {
		if (reportHeaderPainter != null && reportHeaderPainter.isDirty(context)) {
			return true;
		}

		if (pageHeaderPainter != null && pageHeaderPainter.isDirty(context)) {
			return true;
		}

		if (!dataGroup.char_() && dataGroup.isDirty(context)) {
			return true;
		}

		if (reportFooterPainter != null && reportFooterPainter.isDirty(context)) {
			return true;
		}

		if (pageFooterPainter != null && pageFooterPainter.isDirty(context)) {
			return true;
		}

		return false;
	}

	/**
	 * Example without a page footer: `maxHeight` 1000 and remaining height 300 give 700.
	 */
	public int getHeight() {
		return pageFooterPainter != null ? maxHeight : maxHeight - drawableArea.height;
	}

	/**
	 * These interface methods are no-ops or return fixed values in this printer.
	 */
	public void preparePrint(u context) {
	}

	public void registerPPC(ZComponent component, Object viewer) {
	}

	public void unregisterPPC(ZComponent component) {
	}

	public boolean downFloor(int gap) {
		return false;
	}

	public Object getPrinterCursor(ZComponent component) {
		return null;
	}

	/**
	 * Passing null removes the listeners but keeps any earlier `reportEvent`.
	 */
	public void setListeners(Vector listeners) {

		if (listeners != null) {
			reportEvent = new ZReportEvent(document, context);
		}

		this.listeners = listeners;
	}

	/**
	 * Rebinds every variable in manager groups 32 and 8 to this printer's context. The casts
	 * require group 32 to hold only `ZDataDictionary` and group 8 only `ZFormula`.
	 */
	public void actionPerformed(ActionEvent e) {
		ZVariableManager vm = document.getVariableManager();
		for (Iterator i = vm.getNames(32); i.hasNext();) {
			String name = (String) i.next();
			((ZDataDictionary) vm.getVariable(name)).setContext(context);
		}

		for (Iterator i = vm.getNames(8); i.hasNext();) {
			String name = (String) i.next();
			((ZFormula) vm.getVariable(name)).setCalculator(context);
		}
	}

	/**
	 * -1 lies outside the section type codes handled in `assignSections`.
	 */
	public int getType() {
		return -1;
	}

	static Class zUtilClass;

	/**
	 * Turns the checked `ClassNotFoundException` into `NoClassDefFoundError`.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
