/*
 * Writes views as RTF pages by laying their rectangles onto a grid table. For each page, buildGrid
 * walks the view tree through collectCoordinates, gathering the edges of every visible ColoredView
 * as grid lines along with TranslateView markers for offsets. It then sorts the lines and places
 * each view at its top-left grid position with row and column spans. addPage turns that grid into
 * an iText Table with matching column widths and row heights and adds it to the document, with a
 * page break before every page after the first. The writer is created on the first addPage, and
 * close finishes the output.
 */
package com.alsatec.excel;

import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZView;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.rtf.RtfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class RtfTableExporter {
	static DefaultFontMapper fontMapper;

	static HashMap fontCache = new HashMap();

	/**
	 * Shared sentinel for grid positions covered by another cell's span; addPage compares against
	 * it by identity, so an equal copy would not be recognised.
	 */
	public static final GridCell EMPTY_CELL = new GridCell(new ColoredView(), 0, 0, 1, 1);

	/**
	 * addPage reads the grid that buildGrid has just filled for the same page.
	 */
	private GridCell[][] cells;

	private final static int WHITE;
	static {
		WHITE = Integer.parseInt("FFFFFF", 16);
	}

	RtfWriter writer;

	Document document;

	private OutputStream output;

	/**
	 * Pages added so far; used to put a page break before every page except the first.
	 */
	int pageCount = 0;

	public RtfTableExporter(OutputStream output, Dimension totalPaperSize) {
		// A given paper size is used with all four margins set to zero.
		if (totalPaperSize != null) {
			// 如果传入了纸张信息，就使用它。否则使用的是默认的A4..
			document = new Document(new Rectangle(totalPaperSize.width, totalPaperSize.height), 0, 0, 0, 0);
		} else {
			document = new Document();
		}
		this.output = output;
	}

	public RtfTableExporter(OutputStream output) {
		this(output, null);
	}

	/**
	 * 关闭创建流.
	 */
	public void close() {
		if (writer != null)
			writer.close();
	}

	/**
	 * 把view转换为表格，作为一页写入文档.
	 * 
	 * @param view
	 * @param offset
	 * @throws Exception
	 */
	public void addPage(PrintableCompoundView view, int offset) throws Exception {

		// 获取全部宽度
		int totalWidth = view.getLayout().getWidth();

		// The writer is created and the document opened on the first page only.
		if (writer == null) {
			writer = RtfWriter.getInstance(document, output);
			document.open();
		}

		// 网格对
		Vector xs = new Vector();
		Vector ys = new Vector();
		// 所采集的view
		Vector views = new Vector();

		buildGrid(view, xs, ys, views);

		// Fewer than two lines on either axis leaves no band to build, for example when no visible
		// ColoredView was found; an empty paragraph still takes the page, so each call yields one
		// page.
		if (xs.size() < 2 || ys.size() < 2) {
			if (pageCount > 0) {
				document.newPage();
			}
			document.add(new Paragraph(""));
			pageCount++;
			return;
		}

		// 根据网格, 创建表格
		Table table = new Table(xs.size() - 1, ys.size() - 1);

		// 设置列宽度
		int x0 = 0;
		float[] cellsWidths = new float[xs.size() - 1];
		for (int i = 1; i < xs.size(); i++) {
			cellsWidths[i - 1] = ((Integer) xs.get(i)).intValue() - x0;
			x0 = ((Integer) xs.get(i)).intValue();
		}

		table.setWidths(cellsWidths);

		// 设置行高度
		int y0 = 0;
		float[] cellsHeights = new float[ys.size() - 1];
		// Row heights follow the same differencing over ys.
		for (int i = 1; i < ys.size(); i++) {
			cellsHeights[i - 1] = ((Integer) ys.get(i)).intValue() - y0;
			y0 = ((Integer) ys.get(i)).intValue();
		}
		table.setHeights(cellsHeights);

		// Positions covered by spans get no cell of their own, so empty positions are not filled
		// in automatically.
		table.setAutoFillEmptyCells(false);

		// 填充表格
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {

				// Positions covered by a span belong to the spanning cell.
				if (cells[i][j] == EMPTY_CELL) {
					continue;
				}

				// A position that no view claimed gets a borderless single cell, so the table
				// keeps its shape.
				if (cells[i][j].view == null) {
					// 无内容
					Cell cell = new Cell();

					cell.setBorderWidth(0);
					cell.setRowspan(1);
					cell.setColspan(1);
					table.addCell(cell, i, j);

				} else {

					// 有内容，添加单元格
					Cell cell = new Cell();
					cell.setBorderWidth(0);
					// buildGrid stores only ColoredView instances in cells that have a view, so
					// this cast holds.
					ColoredView v = (ColoredView) cells[i][j].view;

					String key = v.getText();

					key = key == null ? "" : key;

					Chunk chunk = new Chunk(key);

					applyFont(chunk, v);

					Paragraph p = new Paragraph();

					p.add(chunk);
					// 设置对齐方式.
					cell.setHorizontalAlignment(horizontalAlign(v.getHorizontalAlignment()));
					cell.setVerticalAlignment(verticalAlign(v.getVerticalAlignment()));

					cell.addElement(p);

					// 设置背景色.
					Color bgColor = v.getBackColor();

					if (bgColor != null) {
						cell.setBackgroundColor(bgColor);
					}

					// 设置边框.
					if (v.getBorder() instanceof ZPlainBorder) {
						cell.setBorderColor(((ZPlainBorder) v.getBorder()).getColor());
						cell.setBorderWidth(1);
					} else {
						cell.setBorderWidth(0);
					}

					// Spans come from buildGrid; the positions they cover hold EMPTY_CELL and were
					// skipped above.
					cell.setRowspan(cells[i][j].rowSpan);
					cell.setColspan(cells[i][j].colSpan);

					table.addCell(cell, i, j);
				}
			}
		}

		// 表格宽度按占全部宽度的百分比设置
		int tableWidth = ((Integer) xs.lastElement()).intValue();
		table.setWidth(100.0f * tableWidth / totalWidth);
		table.setAlignment(Table.ALIGN_LEFT);

		if (pageCount > 0) {
			document.newPage();
		}
		document.add(table);
		pageCount++;
	}

	/**
	 * Bold adds 1 and italic adds 2, so bold italic gives style 3; the AWT size is divided by 1.33
	 * and rounded, so 16 becomes 12. Without a font, the chunk keeps its default and the fore
	 * colour is not applied.
	 */
	private void applyFont(Chunk chunk, ColoredView v) {
		Font fnt = v.getFont();

		if (fnt != null) {
			int fntType = 0;
			if (fnt.isBold()) {
				fntType++;
			}
			if (fnt.isItalic()) {
				fntType += 2;
			}

			com.lowagie.text.Font myfont = new com.lowagie.text.Font(fnt.getName(), Math.round(fnt.getSize() / 1.33f),
					fntType, v.getForeColor());

			chunk.setFont(myfont);
		}
	}

	private static BaseFont toBaseFont(Font fn) {
		synchronized (fontCache) {
			BaseFont bf = (BaseFont) fontCache.get(fn.getFontName());
			if (bf == null) {
				bf = fontMapper.awtToPdf(fn);
				fontCache.put(fn.getFontName(), bf);
			}
			return bf;
		}
	}

	/**
	 * 把view的水平对齐转换为itext的水平对齐
	 */
	int horizontalAlign(int value) {
		// View alignments 0, 1 and 2 map to left, centre and right; any other value falls back to
		// left.
		int retAlignmnet = Cell.ALIGN_LEFT;

		switch (value) {
		case 0:
			retAlignmnet = Cell.ALIGN_LEFT;
			break;
		case 1:
			retAlignmnet = Cell.ALIGN_CENTER;
			break;
		case 2:
			retAlignmnet = Cell.ALIGN_RIGHT;
			break;
		default:
			break;
		}
		return retAlignmnet;
	}

	/**
	 * 把view的垂直对齐转换为itext单元格的垂直对齐
	 */
	int verticalAlign(int value) {

		// View alignments 0, 1 and 2 map to top, middle and bottom; any other value falls back to
		// top.
		int retAlignment = Cell.ALIGN_TOP;

		switch (value) {
		case 0:
			retAlignment = Cell.ALIGN_TOP;
			break;
		case 1:
			retAlignment = Cell.ALIGN_MIDDLE;
			break;
		case 2:
			retAlignment = Cell.ALIGN_BOTTOM;
			break;
		default:
			break;
		}

		return retAlignment;
	}

	/**
	 * 构建表
	 * 
	 * @param root
	 *            根view
	 * @param xs
	 *            x坐标对
	 * @param ys
	 *            y坐标对
	 * @param views
	 *            所采集的view
	 */
	public void buildGrid(PrintableCompoundView root, Vector xs, Vector ys, Vector views) {

		/**
		 * 采集所有坐标和view
		 */
		int translateX = 0;
		int translateY = 0;

		// Seeding 0 on both axes puts the page origin among the grid lines.
		xs.add(new Integer(0));
		ys.add(new Integer(0));

		collectCoordinates(root, translateX, translateY, xs, ys, views);

		// Sorting turns the collected edges into ordered grid lines, with the seeded 0 among them.
		Collections.sort(xs);
		Collections.sort(ys);

		int sizeX = xs.size() - 1;
		int sizeY = ys.size() - 1;

		// Indexed [row][column]; every position starts as an empty cell sized to its band.
		cells = new GridCell[sizeY][sizeX];

		// 对网格进行初始化.
		for (int i = 0; i < sizeY; i++) {
			for (int j = 0; j < sizeX; j++) {

				int width = ((Integer) xs.get(j + 1)).intValue() - ((Integer) xs.get(j)).intValue();

				int height = ((Integer) ys.get(i + 1)).intValue() - ((Integer) ys.get(i)).intValue();

				cells[i][j] = new GridCell(null, width, height, 1, 1);
			}
		}

		// Starts the backward walk with the sum of all offsets, so that subtracting each
		// TranslateView as it is passed gives, at every ColoredView, the offset that was in force
		// when collectCoordinates recorded it.
		translateX = 0;
		translateY = 0;
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof TranslateView) {
				translateX += ((TranslateView) views.get(i)).getOffset().getX();
				translateY += ((TranslateView) views.get(i)).getOffset().getY();
			}
		}

		int xStart, yStart, xEnd, yEnd;

		// Walks backward, so views later in the list claim their cells first; an earlier view that
		// overlaps any claimed cell is dropped entirely.
		for (int i = views.size() - 1; i >= 0; i--) {

			ZView view = (ZView) views.get(i);

			if (view instanceof ColoredView) {
				// 普通文本
				ColoredView cView = (ColoredView) views.get(i);

				java.awt.Rectangle bounds = cView.getBounds();

				// 获取开始坐标
				xStart = xs.indexOf(new Integer(bounds.x + translateX));
				yStart = ys.indexOf(new Integer(bounds.y + translateY));
				// 获取结束坐标
				xEnd = xs.indexOf(new Integer(translateX + bounds.x + bounds.width));
				yEnd = ys.indexOf(new Integer(translateY + bounds.y + bounds.height));

				boolean find = false;

				// 判断一下，这个正方形中有没有已经填入的单元格...
				for (int j = yStart; j < yEnd && !find; j++) {
					for (int k = xStart; k < xEnd && !find; k++) {
						if (cells[j][k].view != null) {
							find = true;
						}
					}
				}

				// 判断一下有没有重叠...
				if (!find) {

					for (int j = yStart; j < yEnd; j++) {
						for (int k = xStart; k < xEnd; k++) {
							cells[j][k] = EMPTY_CELL;
						}
					}

					cells[yStart][xStart] = new GridCell((ColoredView) cView, bounds.width, bounds.height, xEnd - xStart,
							yEnd - yStart);
				}
			} else if (view instanceof TranslateView) {
				// 移动
				TranslateView trft = (TranslateView) view;
				translateX -= trft.getOffset().getX();
				translateY -= trft.getOffset().getY();
			}
		}
	}

	/**
	 * 采集全部的坐标点和view.
	 * 
	 * @param pView
	 *            需要采集的view
	 * @param translateX
	 *            x方向偏移
	 * @param translateY
	 *            y方向偏移
	 * @param xs
	 *            x坐标对
	 * @param ys
	 *            y坐标对
	 * @param views
	 *            所采集的view
	 */
	void collectCoordinates(PrintableCompoundView pView, int translateX, int translateY, Vector xs, Vector ys,
			Vector views) {

		Iterator iter = pView.getElements().iterator();
		// The offset on entry is kept so that the shifts made by TranslateView children can be
		// undone at the end.
		int startX = translateX;
		int startY = translateY;

		while (iter.hasNext()) {

			Object obj = iter.next();

			// Hidden views add neither edges nor an entry to views, so they leave no trace in the
			// grid.
			if (obj instanceof ColoredView && !((ColoredView) obj).isHidden()) {
				ColoredView cView = (ColoredView) obj;
				java.awt.Rectangle bounds = cView.getBounds();
				int xStart = bounds.x + translateX;
				int yStart = bounds.y + translateY;

				views.add(cView);

				// Each edge value is added only once; buildGrid's indexOf lookups rely on that.
				Integer key = new Integer(xStart);
				if (!xs.contains(key)) {
					xs.add(key);
				}

				key = new Integer(xStart + bounds.width);
				if (!xs.contains(key)) {
					xs.add(key);
				}

				key = new Integer(yStart);
				if (!ys.contains(key)) {
					ys.add(key);
				}

				key = new Integer(yStart + bounds.height);
				if (!ys.contains(key)) {
					ys.add(key);
				}

			} else if (obj instanceof TranslateView) {

				// A TranslateView shifts every later sibling in this call, including nested views,
				// and is kept in views so that buildGrid can replay the shift.
				TranslateView trft = (TranslateView) obj;

				translateX += trft.getOffset().getX();
				translateY += trft.getOffset().getY();

				views.add(obj);

			} else if (obj instanceof PrintableCompoundView) {
				// A nested compound view is walked at its own origin; the paired markers around
				// the recursion let buildGrid's backward walk add and remove that origin.
				java.awt.Rectangle bounds = ((PrintableCompoundView) obj).getBounds();

				views.add(new TranslateView(bounds.x, bounds.y));

				collectCoordinates((PrintableCompoundView) obj, translateX + bounds.x, translateY + bounds.y, xs, ys,
						views);
				views.add(new TranslateView(-bounds.x, -bounds.y));
			}
		}

		// Offsets met among the elements end with this view, so their inverse closes them.
		if (translateX != startX || translateY != startY) {
			// Two TranslateViews of (5,0) and (0,3) leave an offset of (5,3), which is closed by
			// (-5,-3).
			views.add(new TranslateView(startX - translateX, startY - translateY));
		}
	}
}
