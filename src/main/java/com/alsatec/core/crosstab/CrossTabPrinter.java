/*
 * Prints a crosstab as header, body and footer bands stacked vertically, all sharing one
 * CrossTabEvaluator. Construction splits the table's getSections heights into a header compound
 * section, body sections held by a DataGroupPrinter, and a footer when its band is non-empty, and
 * registers row and column lookups on the evaluator. print pushes the evaluator's name space,
 * prints through print2 and pops it; print2 advances bounds and printedHeight by each band it
 * prints.
 */
package com.alsatec.core.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.DataGroupPrinter;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.printer.WatermarkHolder;
import com.alsatec.core.table.ZCrossGroup;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rowset.RowsCursor;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public final class CrossTabPrinter implements WatermarkHolder, PrintableSection {

	Rectangle bounds = new Rectangle();

	private DataGroupPrinter dataPrinter = new DataGroupPrinter();

	// header and footer sections
	private PrintableSection headerSection, footerSection;

	private PrintContext context;

	private int limit = Integer.MAX_VALUE;

	private ZCrossTab crossTab;

	private static Logger logger = Logger.getLogger("A");

	CrossTabEvaluator rowSections;

	int printedHeight;

	public CrossTabPrinter(ZCrossTab crossTab, PrintContext context) {
		this.crossTab = crossTab;
		this.context = context;

		initSections(this.crossTab);
	}

	public final void print(ZCompoundView par) {
		if (!isPrintable(context)) {
			return;
		}
		context.pushNameSpace(rowSections.getNameSpace());

		printedHeight = 0;

		print2(par, context);

		context.popNameSpace();
	}


	public final boolean isComponentVisible(int index, ZComponent zc) {
		return isVisibleAt(index);
	}

	public final boolean canPrint(PrintContext context) {
		return true;
	}


	public final Rectangle getBounds2() {
		return bounds;
	}

	private void initSections(ZCrossTab ct) {
		CrossTabLayout layout = new CrossTabLayout(ct);

		this.rowSections = new CrossTabEvaluator(ct, context);

		Map sectionByKey = new HashMap();

		int[] sections = ct.getSections();

		int column = 0;

		headerSection = new CrossTabCompoundSection(ct, column, column + sections[0] - 1, layout, this.rowSections);

		column = column + sections[0];

		// Same band scheme as CrossTabLayout, but over row bands: not group-first puts the flat
		// body first and group bodies after it, with group indices counting down.
		if (!ct.isGroupFirst()) {
			dataPrinter.addChild(new FlatCrossTabBody(ct, column, column + sections[1] - 1, layout, this.rowSections));

			column += sections[1];

			int gIndex = ct.getGroups().size() - 2;

			int[] groups = new int[ct.getGroups().size() - 1];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = i;
			}

			for (int i = 2; i < sections.length - 1; i++) {
				if (sections[i] > 0) {
					dataPrinter.addChild(new GroupedCrossTabBody(ct, column, column + sections[i] - 1, groups, gIndex, layout, this.rowSections));
					column += sections[i];
				}

				gIndex--;
			}

		} else {
			int[] groups = new int[ct.getGroups().size() - 1];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = i;
			}

			// In group-first mode a body is added for every inner band with group index i-2; band
			// 1 is keyed by emptyMarker and later bands by the groupBy of group i-2.
			for (int i = 1; i < sections.length - 2; i++) {
				GroupedCrossTabBody sct = new GroupedCrossTabBody(ct, column, column + sections[i] - 1, groups, i - 2, layout, this.rowSections);

				if (i == 1) {
					sectionByKey.put(CrossTabEvaluator.emptyMarker, sct);
				} else {
					sectionByKey.put(((ZCrossGroup) ct.getGroups().get(i - 2)).getGroupBy(), sct);
				}

				dataPrinter.addChild(sct);

				column += sections[i];

			}

			// the last one, the data detail
			dataPrinter.addChild(new FlatCrossTabBody(ct, column, column + sections[sections.length - 2] - 1, layout, this.rowSections));

			column += sections[sections.length - 2];

		}

		// ct's sections maybe 0
		if (sections[sections.length - 1] > 0) {
			footerSection = new CrossTabCompoundSection(ct, column, column + sections[sections.length - 1] - 1, layout, this.rowSections);
			// When a footer exists, the emptyMarker key is mapped to the header section, replacing
			// any body stored under it.
			sectionByKey.put(CrossTabEvaluator.emptyMarker, headerSection);
		}

		rowSections.setCellSections(sectionByKey);

		Map keyList = new HashMap();
		// Column sections go into a second map keyed by emptyMarker and dataset column titles, so
		// the evaluator holds row and column lookups separately.
		layout.registerSections(keyList, this.rowSections.getRows());

		rowSections.setSectionsByKey(keyList);

	}

	public final void print2(ZCompoundView par, PrintContext context) {
		// The body's cursor is created lazily over the evaluator's computed rows and reused by
		// later calls.
		if (dataPrinter.getDataRowSet() == null) {
			dataPrinter.setDataRowSet(new RowsCursor(rowSections.getCalcRows()));
		}

		int hei = 0;

		if (headerSection != null && headerSection.isPrintable(context)) {
			headerSection.print2(par, context);

			hei = ((CrossTabCompoundSection) headerSection).getSectionHeight();

			// Each printed band moves the top of bounds down by its height and shrinks the
			// remaining height, e.g. a 20-high header on y 0, height 100 leaves y 20, height 80.
			bounds.y += hei;
			bounds.height -= hei;
			this.printedHeight = hei;

			// If the header still reports printable after printing, print2 stops here and the body
			// and footer are left for a later call.
			if (headerSection.isPrintable(context)) {
				return;
			}
		}

		if (!dataPrinter.hasNoChildren() && dataPrinter.canPrint(context)) {
			dataPrinter.printSection(par, context, limit, false);

			hei = dataPrinter.getHeight();

			this.printedHeight += hei;
			bounds.y += hei;
			bounds.height -= hei;
		}

		// The footer prints only once the body is no longer printable and the footer allows it.
		if (footerSection != null && !(dataPrinter != null && dataPrinter.isPrintable(context)) && footerSection.canPrint(context)) {
			footerSection.print2(par, context);

			hei = footerSection.getHeight();

			bounds.y += hei;
			bounds.height -= hei;
			this.printedHeight += hei;
		}

	}

	public final boolean hasContent() {
		return isPrintable(context);
	}

	public final boolean isPrintable(PrintContext context) {
		if (headerSection != null && headerSection.isPrintable(context)) {
			return true;
		} else if (!dataPrinter.hasNoChildren() && dataPrinter.isPrintable(context)) {
			return true;
		} else if (footerSection != null && footerSection.isPrintable(context)) {
			return true;
		}

		return false;
	}

	public final int getHeight() {
		return printedHeight;
	}

	public final void setValue(ZComponent zc, Object value) {

	}

	public final void clearValue(ZComponent zc) {

	}

	/**
	 * The row-data hooks report no rows: type -1, count 0, no visible index, and values are
	 * neither stored nor returned, so isComponentVisible is always false.
	 */
	public final int getType() {
		return -1;
	}

	public final int getCount() {
		return 0;
	}

	public final boolean isVisibleAt(int index) {
		return false;
	}

	public final Object getValue(ZComponent comp) {

		return null;
	}

}
