package com.alsatec.core.crosstab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rs.table.ZTableReader;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class CrossTabTotalsTest {

	@Test
	public void totalsAddUpOverEachGroupAndOverAll() throws Exception {
		String[] names = { "region", "year", "amount" };
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "west", "2004", new Integer(8) },
				{ "east", "2004", new Integer(1) }, { "east", "2005", new Integer(4) },
				{ "east", "2004", new Integer(2) } }, names);
		ZTableReader reader = new ZTableReader("sales", "", names, new String[] { "java.lang.String",
				"java.lang.String", "java.lang.Integer" }, ZTableReader.asStringData(model, names));

		ZCrossTab crossTab = new ZCrossTab();
		crossTab.setReaderVariable("sales");
		crossTab.setGroups(new Vector(Arrays.asList(new String[] { "region" })));
		crossTab.setVerticalGroups(new Vector(Arrays.asList(new String[] { "year" })));
		crossTab.setGroupCalcs(new Vector(Arrays.asList(new Object[] { new ZGroupSum("amount", "total") })));
		ExpressionContext context = new ExpressionContext(new ZReportDocument());
		context.setValue("sales", reader);

		CrossTabEvaluator totals = new CrossTabEvaluator(crossTab, context);
		CrossTabCompoundSection allRegions = new CrossTabCompoundSection(crossTab, 0, 0, null, totals);
		CrossTabSection allYears = new CrossTabSection(crossTab, 0, 0);
		FlatCrossTabBody region = new FlatCrossTabBody(crossTab, 0, 0, null, totals);
		RowsCursor regions = new RowsCursor(totals.getCalcRows());
		region.setDataSet(regions);
		CrossTabDataCell year = new CrossTabDataCell(crossTab, 0, 0);
		RowsCursor years = new RowsCursor(totals.getRows());
		year.setRowSet(years);

		assertEquals(15, sum(totals.lookupValue(allRegions, allYears, "total")));
		years.next();
		assertEquals(11, sum(totals.lookupValue(allRegions, year, "total")));
		regions.next();
		assertEquals("east", regions.getValue(0));
		assertEquals(7, sum(totals.lookupValue(region, allYears, "total")));
		assertEquals(3, sum(totals.lookupValue(region, year, "total")));
		years.next();
		assertEquals(4, sum(totals.lookupValue(region, year, "total")));
		regions.next();
		assertNull(totals.lookupValue(region, year, "total"));
	}

	private static int sum(Object value) {
		return ((Number) value).intValue();
	}
}
