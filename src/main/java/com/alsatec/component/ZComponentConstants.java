/*
 * Declares, once each, the ZPropertyDescriptor objects that components, tables, charts and readers
 * return from getRegistrableProperties, as ZComponent and ZText do. Every field of an interface is
 * implicitly public, static and final, so each descriptor is built once when the interface is
 * initialized and is then shared by all users. A descriptor pairs a property name with its value
 * type and, where given, flag bits from the two masks declared first. The closing blocks add more
 * names that point at these same objects rather than creating new ones.
 */
package com.alsatec.component;

import com.alsatec.core.ZAccessPermission;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.chart.ZFont;
import com.alsatec.core.view.ZBorder;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The property descriptors that components, tables and readers share. A descriptor's name is the
 * bean property's name, so "X" is read with getX and written with setX.
 */
public interface ZComponentConstants {

	/**
	 * Flags for properties whose value is an object with settings of its own, such as a border,
	 * format or reader: the default bits plus RESOLVABLE. Descriptors built without a third
	 * argument take whatever flags the two-argument constructor gives.
	 */
	int OBJECT = ZPropertyDescriptor.DEFAULT_FLAGS | ZPropertyDescriptor.RESOLVABLE;
	/**
	 * Only SERIALIZABLE, without the DEFAULT_FLAGS bits that OBJECT carries; it marks structural
	 * values such as the child list, variables, column widths and group lists.
	 */
	int STORED = ZPropertyDescriptor.SERIALIZABLE;

	// component
	ZPropertyDescriptor NAME = new ZPropertyDescriptor("Name", String.class);
	/**
	 * The types are primitive, int.class rather than Integer.class, matching ZComponent's int getX
	 * and setX.
	 */
	ZPropertyDescriptor X = new ZPropertyDescriptor("X", int.class);
	ZPropertyDescriptor Y = new ZPropertyDescriptor("Y", int.class);
	ZPropertyDescriptor WIDTH = new ZPropertyDescriptor("Width", int.class);
	ZPropertyDescriptor HEIGHT = new ZPropertyDescriptor("Height", int.class);
	/**
	 * BOUNDS is in neither list that ZComponent and ZText register; both register X, Y, width and
	 * height one by one instead.
	 */
	ZPropertyDescriptor BOUNDS = new ZPropertyDescriptor("Bounds", Rectangle.class);
	ZPropertyDescriptor BACK_COLOR = new ZPropertyDescriptor("BackColor", Color.class);
	ZPropertyDescriptor FORE_COLOR = new ZPropertyDescriptor("ForeColor", Color.class);
	ZPropertyDescriptor BORDER = new ZPropertyDescriptor("Border", ZBorder.class, OBJECT);
	ZPropertyDescriptor VISIBLE = new ZPropertyDescriptor("Visible", boolean.class);
	ZPropertyDescriptor LAYER = new ZPropertyDescriptor("Layer", int.class);
	ZPropertyDescriptor PRINT_WHEN = new ZPropertyDescriptor("PrintWhen", String.class);
	ZPropertyDescriptor TOOLTIP_TEXT = new ZPropertyDescriptor("TooltipText", String.class);
	ZPropertyDescriptor BEFORE_PRINT = new ZPropertyDescriptor("BeforePrint", String.class);
	ZPropertyDescriptor AFTER_PRINT = new ZPropertyDescriptor("AfterPrint", String.class);
	/**
	 * Children and Constraints are also left out of the ZComponent and ZText lists, yet they still
	 * carry the SERIALIZABLE bit through STORED.
	 */
	ZPropertyDescriptor CHILDREN = new ZPropertyDescriptor("Children", Vector.class, STORED);
	/**
	 * The only descriptor that joins STORED with RESOLVABLE; OBJECT pairs RESOLVABLE with
	 * DEFAULT_FLAGS instead.
	 */
	ZPropertyDescriptor CONSTRAINTS = new ZPropertyDescriptor("Constraints", Object.class,
			STORED | ZPropertyDescriptor.RESOLVABLE);

	// labels, images, shapes
	ZPropertyDescriptor TEXT = new ZPropertyDescriptor("Text", String.class);
	ZPropertyDescriptor FONT = new ZPropertyDescriptor("Font", Font.class);
	ZPropertyDescriptor FORMAT = new ZPropertyDescriptor("Format", ZFormat.class, OBJECT);
	ZPropertyDescriptor HORIZONTAL_ALIGNMENT = new ZPropertyDescriptor("HorizontalAlignment", int.class);
	ZPropertyDescriptor VERTICAL_ALIGNMENT = new ZPropertyDescriptor("VerticalAlignment", int.class);
	ZPropertyDescriptor WORDWRAP = new ZPropertyDescriptor("Wordwrap", boolean.class);
	ZPropertyDescriptor URL = new ZPropertyDescriptor("Url", String.class);
	ZPropertyDescriptor VARIABLE = new ZPropertyDescriptor("Variable", String.class);
	ZPropertyDescriptor SIZE_MODE = new ZPropertyDescriptor("SizeMode", int.class);
	ZPropertyDescriptor LINE_SIZE = new ZPropertyDescriptor("LineSize", float.class);
	ZPropertyDescriptor LINE_PATTERN = new ZPropertyDescriptor("LinePattern", int.class);
	ZPropertyDescriptor CODE_TYPE = new ZPropertyDescriptor("CodeType", int.class);
	ZPropertyDescriptor ANCHOR = new ZPropertyDescriptor("Anchor", String.class);

	// sections
	ZPropertyDescriptor TYPE = new ZPropertyDescriptor("Type", int.class);
	ZPropertyDescriptor BACK_IMAGE = new ZPropertyDescriptor("BackImage", String.class);
	ZPropertyDescriptor FILL_WHOLE_PAGE = new ZPropertyDescriptor("FillWholePage", boolean.class);
	ZPropertyDescriptor FILL_HEIGHT = new ZPropertyDescriptor("FillHeight", boolean.class);
	ZPropertyDescriptor SINGLE_CHILD = new ZPropertyDescriptor("SingleChild", boolean.class);
	ZPropertyDescriptor SHOW_CASE = new ZPropertyDescriptor("ShowCase", int.class);
	ZPropertyDescriptor GROUP_BY = new ZPropertyDescriptor("GroupBy", String.class);
	ZPropertyDescriptor ORDER = new ZPropertyDescriptor("Order", int.class);

	// report and document
	ZPropertyDescriptor RID = new ZPropertyDescriptor("Rid", String.class);
	ZPropertyDescriptor TITLE = new ZPropertyDescriptor("Title", String.class);
	ZPropertyDescriptor VARIABLES = new ZPropertyDescriptor("Variables", ZVariableManager.class, STORED);
	ZPropertyDescriptor PERMISSION = new ZPropertyDescriptor("Permission", ZAccessPermission.class);
	ZPropertyDescriptor READER = new ZPropertyDescriptor("Reader", ZRowsReader.class, OBJECT);
	ZPropertyDescriptor LEFT_MARGIN = new ZPropertyDescriptor("LeftMargin", int.class);
	ZPropertyDescriptor TOP_MARGIN = new ZPropertyDescriptor("TopMargin", int.class);
	ZPropertyDescriptor RIGHT_MARGIN = new ZPropertyDescriptor("RightMargin", int.class);
	ZPropertyDescriptor BOTTOM_MARGIN = new ZPropertyDescriptor("BottomMargin", int.class);
	ZPropertyDescriptor PAGE_WIDTH = new ZPropertyDescriptor("PageWidth", int.class);
	ZPropertyDescriptor PAGE_HEIGHT = new ZPropertyDescriptor("PageHeight", int.class);
	ZPropertyDescriptor ORIENTATION = new ZPropertyDescriptor("Orientation", int.class);
	ZPropertyDescriptor COLUMN_COUNT = new ZPropertyDescriptor("ColumnCount", int.class);
	ZPropertyDescriptor COLUMN_SPACING = new ZPropertyDescriptor("ColumnSpacing", int.class);

	// sub report
	ZPropertyDescriptor SUBREPORT = new ZPropertyDescriptor("Subreport", ZReportDocument.class);
	ZPropertyDescriptor FILE_PATH = new ZPropertyDescriptor("FilePath", String.class);
	ZPropertyDescriptor CEILING = new ZPropertyDescriptor("Ceiling", int.class);
	ZPropertyDescriptor FLOOR = new ZPropertyDescriptor("Floor", int.class);

	// tables and cross tabs
	ZPropertyDescriptor COLUMN_WIDTHS = new ZPropertyDescriptor("ColumnWidths", int[].class, STORED);
	ZPropertyDescriptor ROW_HEIGHTS = new ZPropertyDescriptor("RowHeights", int[].class, STORED);
	ZPropertyDescriptor COLUMNS_MANAGER_VARIABLE = new ZPropertyDescriptor("ColumnsManagerVariable", String.class);
	ZPropertyDescriptor READER_VARIABLE = new ZPropertyDescriptor("ReaderVariable", String.class);
	ZPropertyDescriptor SECTIONS = new ZPropertyDescriptor("Sections", int[].class, STORED);
	ZPropertyDescriptor VERTICAL_SECTIONS = new ZPropertyDescriptor("VerticalSections", int[].class, STORED);
	ZPropertyDescriptor GROUPS = new ZPropertyDescriptor("Groups", Vector.class, STORED);
	ZPropertyDescriptor VERTICAL_GROUPS = new ZPropertyDescriptor("VerticalGroups", Vector.class, STORED);
	ZPropertyDescriptor GROUP_FIRST = new ZPropertyDescriptor("GroupFirst", boolean.class);
	ZPropertyDescriptor VERTICAL_GROUP_FIRST = new ZPropertyDescriptor("VerticalGroupFirst", boolean.class);

	// charts
	ZPropertyDescriptor LABEL_FONT = new ZPropertyDescriptor("XLabelFont", ZFont.class);
	ZPropertyDescriptor LABEL_FORMAT = new ZPropertyDescriptor("LabelFormat", String.class);
	ZPropertyDescriptor LABEL_EXPR = new ZPropertyDescriptor("LabelExpr", String.class);
	ZPropertyDescriptor SHOW_LABEL = new ZPropertyDescriptor("ShowLabel", boolean.class);
	ZPropertyDescriptor SHOW_DATA = new ZPropertyDescriptor("ShowData", Vector.class, STORED);
	ZPropertyDescriptor DATA_FROM = new ZPropertyDescriptor("DataColumnFrom", int.class);
	ZPropertyDescriptor DATA_COUNT = new ZPropertyDescriptor("DataColumnCount", int.class);
	ZPropertyDescriptor SERIES_GROUP_TICKS = new ZPropertyDescriptor("SeriesGroupTicks", int.class);
	ZPropertyDescriptor TICK_SIZE = new ZPropertyDescriptor("TickSize", double.class);
	ZPropertyDescriptor LEGEND_VISIBLE = new ZPropertyDescriptor("LegendVisible", boolean.class);
	ZPropertyDescriptor GRIDLINE_VISIBLE = new ZPropertyDescriptor("GridlineVisible", boolean.class);

	// readers
	ZPropertyDescriptor CACHEABLE = new ZPropertyDescriptor("Cacheable", boolean.class);
	ZPropertyDescriptor STRING_VALUE = new ZPropertyDescriptor("StringValue", String.class);

	// Other names the code uses for the descriptors above.
	ZPropertyDescriptor BOUNDS_X = X, BOUNDS_Y = Y, BOUNDS_WIDTH = WIDTH, BOUNDS_HEIGHT = HEIGHT;
	/**
	 * READER_OPTION_PROPERTY and COMMON_PROPERTY are both CACHEABLE, and SHADOW_BORDER_PROPERTY is
	 * ORIENTATION, so code using any of these names reaches the same property as its target.
	 */
	ZPropertyDescriptor TOOL_TIP = TOOLTIP_TEXT, PRINT_CONDITION = PRINT_WHEN, NAME_PROPERTY = NAME,
			READER_PROPERTY = READER, READER_OPTION_PROPERTY = CACHEABLE, COMMON_PROPERTY = CACHEABLE,
			SHADOW_BORDER_PROPERTY = ORIENTATION;
	/**
	 * PAGE_BREAK and NEW_PAGE are both FILL_WHOLE_PAGE, and KEEP_TOGETHER is SINGLE_CHILD; any
	 * change to a target reaches every alias.
	 */
	ZPropertyDescriptor PAGE_BREAK = FILL_WHOLE_PAGE, NEW_PAGE = FILL_WHOLE_PAGE, KEEP_TOGETHER = SINGLE_CHILD;
	/**
	 * Each alias must stay below its target, because interface fields are initialized from top to
	 * bottom; renaming or removing a target means updating every short name pointing at it.
	 */
	ZPropertyDescriptor a = CHILDREN, O = NAME, q = BORDER, K = CEILING, L = FLOOR, J = X, R = Y,
			S = WIDTH, D = HEIGHT, Z = READER, l = BACK_COLOR, u = FORE_COLOR, N = LINE_SIZE,
			m = VARIABLE, o = READER_VARIABLE, r = CONSTRAINTS, i = TYPE, j = GROUP_BY, C = STRING_VALUE,
			ad = COLUMN_WIDTHS, ae = ROW_HEIGHTS, af = COLUMNS_MANAGER_VARIABLE, ag = AFTER_PRINT,
			ah = BEFORE_PRINT, aj = GROUPS, ak = VERTICAL_GROUPS, al = VERTICAL_GROUP_FIRST,
			am = GROUP_FIRST, an = VERTICAL_SECTIONS, ao = SECTIONS;
}
