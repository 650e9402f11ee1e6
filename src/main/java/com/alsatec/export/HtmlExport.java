/*
 * Turns report pages, each a tree of positioned views, into HTML of absolutely positioned divs,
 * CSS border classes and inline script calls to the scripts loaded in the header. Each writePage
 * call walks the page's views through writeViews or writeViewsPaged, and the per-kind writers
 * append markup to the shared buffer. That buffer is held back until the fifth page or close(). At
 * that point writeBodyStart writes the style block and the body tag, and from then on each
 * finished page goes straight to the writer. Image and embedded bytes are stored through the file
 * factory or the byte-array register, and the URL each returns becomes the element's src.
 * setOptions must come before the first writePage, and close() must come last.
 */
package com.alsatec.export;

import com.alsatec.component.ZLabel;
import com.alsatec.core.AppPaths;
import com.alsatec.core.ZByteArrayRegister;
import com.alsatec.core.ZFileFactory;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportJob;
import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.view.BoundsView;
import com.alsatec.core.view.CSSStyle;
import com.alsatec.core.view.ClipView;
import com.alsatec.core.view.EllipseView;
import com.alsatec.core.view.FillBorderView;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.ShapeRegion;
import com.alsatec.core.view.TextLine;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZBorder;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZLineView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZShadowBorder;
import com.alsatec.imaging.ImageWriter;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 针对我们自己开发的DHTML控件库的输出。
 *
 */
public final class HtmlExport {

	/**
	 * Read once per class load; it only seeds noPageBorder, which applyOptions overwrites whenever
	 * options are set.
	 */
	static boolean htmlNoPageBorder = AppPaths.getProperty("html.no.page.border") != null;//$NON-NLS-1$

	/**
	 * Goes into the title element of the header, without escaping.
	 */
	private static final String pageTitle = ZUtil.getString(PrintContext.getTitleBytes(), "UTF-8");

	/**
	 * Equals 0xFFFFFF; ANDing it with getRGB() drops the alpha byte, so colours print as six hex
	 * digits.
	 */
	public static final int rgbMask = Integer.parseInt("FFFFFF", 16);//$NON-NLS-1$

	/**
	 * Only the first constructor sets this, and when it is set it takes precedence over
	 * byteArrayRegister for storing image and embedded bytes.
	 */
	private ZFileFactory fileFactory;

	/**
	 * Collects markup until writeBodyStart flushes it; writeViews and writeViewsPaged swap it for
	 * temporary buffers and restore it, so it must point back at the page buffer when they return.
	 */
	private StringBuffer buffer = new StringBuffer();

	private boolean noPageBorder = htmlNoPageBorder;

	/**
	 * Incremented for every text, image, embedded or clipped div; only its value at image time is
	 * used, to make map names unique.
	 */
	private int mapCount = 0;

	/**
	 * Number of pages written so far; it gives the page_N div ids, the panel ids and the vertical
	 * stacking in non-card layout.
	 */
	private int pageCount = 0;

	private ZByteArrayRegister byteArrayRegister;

	private Writer writer;

	/**
	 * Becomes true once writeBodyStart has run; after that, writePage flushes each page directly
	 * and writeBodyStart does nothing.
	 */
	private boolean finished;

	private String bodyColor;

	/**
	 * Pixel width and offset of the two shadow strips drawn along the right and bottom page edges;
	 * zero or less draws no strips.
	 */
	private int pageBorderShadow = 2;

	/**
	 * Once set by writeViews, it is never reset here, so every later view list for the rest of the
	 * export goes through writeViewsPaged.
	 */
	boolean panelMode = false;

	/**
	 * Set per page by writePage and used by writeViewsPaged to size the scrolling panels.
	 */
	private int pageHeight;

	private int pageWidth;

	boolean bodyOnly = false;

	/**
	 * Page origin in pixels; in non-card layout each page's top also adds pageCount times (page
	 * height plus this value).
	 */
	int topOffset = 20;

	int leftOffset = 20;

	Map options;

	private boolean cardLayout = false;

	private Color pageBorderColor = Color.BLACK;

	private CellFormatCache cssProvider;

	/**
	 * Runs once, on the first writePage call. Presence of a key switches a flag on, whatever its
	 * value. The offset and shadow values go through Integer.parseInt, so a non-numeric value
	 * throws out of writePage.
	 */
	private void applyOptions() {
		if (options != null) {
			bodyOnly = options.get(ZReportJob.HTML_BODY_ONLY) != null;

			String color;
			if ((color = (String) options
					.get(ZReportJob.HTML_BODY_COLOR)) != null) {
				bodyColor = color;
			}

			String horizontal;
			if ((horizontal = (String) options
					.get(ZReportJob.HTML_HORIZONTAL_OFF)) != null) {
				leftOffset = Integer.parseInt(horizontal);
			}
			String vertical;
			if ((vertical = (String) options
					.get(ZReportJob.HTML_VERTICAL_OFF)) != null) {
				topOffset = Integer.parseInt(vertical);
			}

			cardLayout = options.get(ZReportJob.HTML_CARD_LAYOUT) != null;
			// Replaces the class-wide default, so the option map alone decides the page border
			// once options are set.
			noPageBorder = options.get(ZReportJob.HTML_NO_PAGE_BORDER) != null;
			if (!noPageBorder) {
				// The colour and the shadow width are read only when the border is drawn.
				pageBorderColor = parseColor((String) options
						.get(ZReportJob.HTML_PAGE_BORDER_COLOR), Color.BLACK);
				String shadow;
				if ((shadow = (String) options
						.get(ZReportJob.HTML_PAGE_BORDER_SHADOW_OFF)) != null) {
					pageBorderShadow = Integer.parseInt(shadow);
				}
			}

		}
	}

	/**
	 * Expects "#RRGGBB" and reads the three two-digit hex pairs at positions 1–3, 3–5 and 5–7; for
	 * example "#1A2B3C" gives (26, 43, 60). A null, a short or a non-hex string leaves ret null,
	 * and the finally block then returns def.
	 */
	private static Color parseColor(String c, Color def) {
		Color ret = null;
		try {
			if (c != null)
				ret = new Color(Integer.parseInt(c.substring(1, 3), 16), Integer
						.parseInt(c.substring(3, 5), 16), Integer.parseInt(c
						.substring(5, 7), 16));
		} catch (RuntimeException ex) {
			// 格式不对时使用默认颜色
		} finally {
			if (ret == null) {
				ret = def;
			}
		}
		return ret;
	}

	/**
	 * Images and embedded bytes are written to temp files and the URLs come from the factory.
	 */
	public HtmlExport(ZFileFactory factory, Writer writer,
			CellFormatCache cssProvider) {
		this.writer = writer;
		this.fileFactory = factory;
		this.cssProvider = cssProvider;
	}

	/**
	 * Images and embedded bytes are kept in memory and the URLs come from the register.
	 */
	public HtmlExport(ZByteArrayRegister byteArrayRegister, Writer writer,
			CellFormatCache cssProvider) {
		this.byteArrayRegister = byteArrayRegister;
		this.writer = writer;
		this.cssProvider = cssProvider;
	}

	/**
	 * In body-only mode, only the two script tags are written, with no html, head, meta or title.
	 */
	private void writeHeader() throws IOException {
		if (!bodyOnly) {
			writer.write("<html>");
			writer.write("<head>");
			writer.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
		}
		writer
				.write("<script type=\"text/javascript\" src=\"dhtml/jag.js\"></script>");
		writer
				.write("<script type=\"text/javascript\" src=\"freeze.js\"></script>");

		if (!bodyOnly) {
			writer.write("<title>" + pageTitle + "</title>");//$NON-NLS-1$ //$NON-NLS-3$
		}

	}

	/**
	 * Appends one page div to the buffer. On the first call it applies options and writes the
	 * header; an IOException from the header is printed and not rethrown.
	 */
	public final void writePage(PrintableView page) throws IOException {
		if (this.firstPage) {
			applyOptions();
			try {
				writeHeader();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			this.firstPage = false;
		}
		Rectangle pageWithoutShadow;
		PageLayout layout = page.getPage();
		int left = leftOffset;
		String positionStyle;
		pageHeight = layout.getHeight();
		pageWidth = layout.getWidth();
		int top = topOffset;

		// Absolute layout stacks pages down the document: with topOffset 20 and height 800, the
		// third page (pageCount 2) gets top = 20 + 2 × 820 = 1660. Card layout keeps every page at
		// topOffset and relies on relative flow.
		if (!cardLayout) {
			top += pageCount * (layout.getHeight() + topOffset);
			positionStyle = "absolute";
		} else {
			positionStyle = "relative";
		}

		// Incremented before the id is built, so ids start at page_1.
		pageCount++;
		buffer.append("<div id=\"tooltip\" style=\"position:absolute;visibility:hidden\"></div><div id=\"page_"
				+ pageCount
				+ "\" STYLE=\"position:"
				+ positionStyle
				+ ";left:"
				+ left + ";top:" + top + ";");//$NON-NLS-1$

		// Card layout shows only the first page, and later pages start hidden.
		if (cardLayout && pageCount > 1) {
			buffer.append("visibility:hidden;");
		}
		buffer.append("\">");//$NON-NLS-1$
		// 画出页面框，一个矩形加 阴影
		pageWithoutShadow = new Rectangle(0, 0, layout.getWidth(), layout
				.getHeight());

		// The white page background is drawn first so that the border, the shadows and the content
		// paint over it.
		FillBorderView rect = new FillBorderView();
		rect.setBounds(new Rectangle(0, 0, layout.getWidth(), layout
				.getHeight()));
		rect.setFillColor(Color.white);
		rect.setLineColor(Color.white);
		drawBox(rect);

		if (!noPageBorder) {
			rect = new FillBorderView();
			rect.setBounds(new Rectangle(0, 0, layout.getWidth(), layout
					.getHeight()));
			rect.setLineColor(Color.black);
			drawBorderedBox(rect, 15, this.pageBorderColor);
			if (pageBorderShadow > 0) {
				rect = new FillBorderView();

				// Right shadow strip just past the right edge, moved down by the shadow width; for
				// a 600×800 page with shadow 2, it is at (600,2) and sized 2×800.
				rect.setBounds(new Rectangle(
						pageWithoutShadow.x
								+ pageWithoutShadow.width,
						pageWithoutShadow.y + pageBorderShadow,
						pageBorderShadow,
						pageWithoutShadow.height));
				rect.setFillColor(Color.black);
				drawBorderedBox(rect, 15, pageBorderColor);

				// Bottom shadow strip just under the bottom edge, moved right; with the same
				// numbers it is at (2,800) and sized 600×2.
				rect = new FillBorderView();

				rect.setBounds(new Rectangle(
						pageWithoutShadow.x + pageBorderShadow,
						pageWithoutShadow.y
								+ pageWithoutShadow.height,
						pageWithoutShadow.width, pageBorderShadow));
				rect.setFillColor(Color.black);
				drawBorderedBox(rect, 15, pageBorderColor);
			}
		}
		List children = page.getChildren();
		writeViews(children, 0, 0);
		buffer.append("</div>");//$NON-NLS-1$

		// After the body has started, each page goes to the writer as soon as it is built, and a
		// fresh buffer takes its place.
		if (finished) {
			writer.write(buffer.toString());
			buffer = new StringBuffer();

			return;
		}
		// Up to the fifth page, the markup stays buffered so that border classes made on those
		// pages reach the style block; the fifth page then triggers the head/body flush.
		if (this.pageCount == 5) {
			writeBodyStart();
		}
	}

	/**
	 * Draws all four sides, as mask 15, in the box's own line colour.
	 */
	private void drawBox(FillBorderView rect) throws IOException {
		drawBorderedBox(rect, 15, null);
	}

	boolean firstPage = true;

	/**
	 * Maps a ZPlainBorder (colour, width, mask) to {class name, CSS body}, so equal borders share
	 * one "jbN" class that writeStyles outputs.
	 */
	Map classStyles = new HashMap();

	/**
	 * Writes views at the given offset into a fresh buffer. If a visible TextView turns up, the
	 * partial output is dropped, panelMode is set and the whole list is written again through
	 * writeViewsPaged from the original offsets.
	 */
	private void writeViews(List children, int xOffset, int yOffset)
			throws IOException {
		int startX = xOffset;
		int startY = yOffset;
		if (panelMode) {
			writeViewsPaged(children, xOffset, yOffset);
			return;
		}

		// The stash lets a half-written list be discarded when switching to paged output; it is
		// joined back only on normal completion.
		StringBuffer stash = buffer;
		buffer = new StringBuffer();

		Iterator views = children.iterator();

		while (views.hasNext()) {
			BoundsView view = (BoundsView) views.next();
			Rectangle bounds = view.getBounds();

			// 如果是offset就执行偏移
			if (view instanceof OffsetView) {
				// An OffsetView draws nothing, and it moves every later sibling by its x and y.
				xOffset += bounds.x;
				yOffset += bounds.y;
				continue;
			}
			// An unclipped ClipView closes the div that writeClippedBlock left open.
			if (view instanceof ClipView) {
				if (((ClipView) view).isUnclipped()) {
					buffer.append("</div>");
					continue;
				}
			}
			// Compound views recurse with their own origin added; the recursion writes into the
			// current temporary buffer.
			if (view instanceof ZCompoundView) {
				writeViews(((ZCompoundView) view).getChildren(), xOffset
						+ bounds.x, yOffset + bounds.y);
				continue;
			}

			// View bounds are changed in place to absolute coordinates for the writer and put back
			// afterwards, so the view tree is unchanged when the walk ends.
			bounds.x += xOffset;
			bounds.y += yOffset;

			// 画出此view
			if (view instanceof TextView) {
				TextView tpane = (TextView) view;
				if (tpane.isVisible()) {
					// The bounds are restored here because the break skips the normal restore
					// below.
					panelMode = true;
					bounds.x -= xOffset;
					bounds.y -= yOffset;

					break;
				}

				writeText(tpane, true);
			} else if (view instanceof ZLineView) {
				writeLine((ZLineView) view);
			} else if (view instanceof FillBorderView) {
				drawBox((FillBorderView) view);
			} else if (view instanceof EllipseView) {
				writeGraphic((EllipseView) view);

			} else if (view instanceof ZImageView) {
				writeImage((ZImageView) view);
			} else if (view instanceof ClipView) {
				// 如果是个裁剪部分
				writeClippedBlock((ClipView) view);
			} else {
				System.out.println(ZMessages.getString("ZHtmlExport.18")
						+ view.getClass().getName());
			}
			// Restores the bounds changed above.
			bounds.x -= xOffset;
			bounds.y -= yOffset;
		}
		// Starts over from startX and startY, because xOffset and yOffset may already include
		// OffsetView shifts.
		if (panelMode) {
			buffer = stash;
			writeViewsPaged(children, startX, startY);
			return;
		}
		stash.append(buffer);
		buffer = stash;
	}

	/**
	 * Splits a view list into a fixed corner and three panels by a grid point that GridPointFinder
	 * picks. When no point is returned, the views are written flat, the same way writeViews does.
	 */
	private void writeViewsPaged(List children, int xOffset, int yOffset)
			throws IOException {

		Vector cols = new Vector();
		Vector rows = new Vector();
		cols.add(new Integer(0));
		rows.add(new Integer(0));

		Point panelStart = null;
		// Starts at 0 in both lists and receives the column and row coordinates; the returned
		// point divides the frozen area from the scrolling area.
		if ((panelStart = GridPointFinder.collectCoordinates(children, xOffset,
				yOffset, cols, rows)) == null) {

			Iterator views = children.iterator();

			while (views.hasNext()) {
				BoundsView view = (BoundsView) views.next();
				Rectangle bounds = view.getBounds();
				if (view instanceof OffsetView) {
					xOffset += bounds.x;
					yOffset += bounds.y;
					continue;
				}
				if (view instanceof ClipView) {
					if (((ClipView) view).isUnclipped()) {
						buffer.append("</div>");
						continue;
					}
				}
				if (view instanceof ZCompoundView) {

					writeViews(((ZCompoundView) view).getChildren(), xOffset
							+ bounds.x, yOffset + bounds.y);
					continue;
				}
				bounds.x += xOffset;
				bounds.y += yOffset;

				// 画出此view
				if (view instanceof TextView) {
					TextView tpane = (TextView) view;
					writeText(tpane, true);
				} else if (view instanceof ZLineView) {
					writeLine((ZLineView) view);
				} else if (view instanceof FillBorderView) {
					drawBox((FillBorderView) view);
				} else if (view instanceof EllipseView) {
					writeGraphic((EllipseView) view);

				} else if (view instanceof ZImageView) {
					writeImage((ZImageView) view);
				} else if (view instanceof ClipView) {
					// 如果是个裁剪部分
					writeClippedBlock((ClipView) view);
				} else {
					System.out.println(ZMessages.getString("ZHtmlExport.18")
							+ view.getClass().getName());
				}
				bounds.x -= xOffset;
				bounds.y -= yOffset;
			}
		} else {
			// The lists are sorted before being written out as script arrays, so the values appear
			// in ascending order after the leading 0.
			Collections.sort(cols);
			Collections.sort(rows);
			int i;
			StringBuffer panel1 = new StringBuffer();
			StringBuffer panel3 = new StringBuffer();
			StringBuffer panel4 = new StringBuffer();
			// Each panel is an outer clipping div holding an inner div with a page-specific id.
			// panel1 lies right of the split along the top, panel3 lies below it on the left, and
			// panel4 is the lower-right area.
			panel1
					.append("<div style=\"position:absolute;left:" + panelStart.x + ";top:0;width:" + (pageWidth - panelStart.x) + ";height:" + panelStart.y + ";overflow:hidden\">");

			panel1.append("<div id=panel1_" + this.pageCount + " style=\"position:absolute;left:0;top:0;width:" + (pageWidth - panelStart.x) + ";height:" + panelStart.y + ";overflow:hidden\">");

			panel3.append("<div style=\"position:absolute;left:0;top:" + panelStart.y + ";width:" + panelStart.x + ";height:" + (pageHeight - panelStart.y) + ";overflow:hidden\">");//$NON-NLS-2$
			panel3.append("<div id=panel3_" + this.pageCount + " style=\"position:absolute;left:0;top:0;width:" + panelStart.x + ";height:" + (pageHeight - panelStart.y) + ";overflow:hidden\">");//$NON-NLS-2$

			panel4.append("<div style=\"position:absolute;left:" + panelStart.x + ";top:" + panelStart.y + ";width:" + (pageWidth - panelStart.x) + ";height:" + (pageHeight - panelStart.y) + ";overflow:hidden\">");//$NON-NLS-2$
			// Writes cols_N and rows_N script arrays of the grid coordinates for panel N's
			// handlers to use.
			panel4.append("<script type=\"text/javascript\">");
			panel4.append("var cols_" + this.pageCount + "=new Array(0");
			for (i = 1; i < cols.size(); ++i)
				panel4.append("," + cols.get(i));
			panel4.append(");");
			panel4.append("var rows_" + this.pageCount + "=new Array(0");
			for (i = 1; i < rows.size(); ++i)
				panel4.append("," + rows.get(i));
			panel4.append(");");
			panel4.append("</script>");

			// The lower-right panel gets the mouse and wheel handlers, which are passed all three
			// panels and both arrays by their ids.
			panel4.append("<div id=panel4_" + this.pageCount + " onMouseDown='catchPanel(panel1_" + this.pageCount + ",panel3_" + this.pageCount + ",panel4_" + this.pageCount
					+ ",rows_" + this.pageCount + ",cols_" + this.pageCount + ")' onmousewheel='return scrollit(panel3_" + this.pageCount + ",panel4_" + this.pageCount + ",rows_"
					+ this.pageCount + ");' onMouseUp='releasePanel()' style=\"position:absolute;left:0;top:0;width:" + (pageWidth - panelStart.x) + ";height:" + (pageHeight - panelStart.y)
					+ ";cursor:move;overflow:hidden\">");//$NON-NLS-2$

			Iterator views = children.iterator();
			// Views in the top-left area, with both coordinates before the split, go to this saved
			// page buffer unshifted.
			StringBuffer saved = buffer;

			while (views.hasNext()) {
				BoundsView view = (BoundsView) views.next();
				Rectangle bounds = view.getBounds();
				// 如果是offset就执行偏移
				if (view instanceof OffsetView) {
					xOffset += bounds.x;
					yOffset += bounds.y;
					continue;
				}
				if (view instanceof ClipView) {
					if (((ClipView) view).isUnclipped()) {
						buffer.append("</div>");
						continue;
					}
				}
				if (view instanceof ZCompoundView) {

					writeViews(((ZCompoundView) view).getChildren(), xOffset
							+ bounds.x, yOffset + bounds.y);
					continue;
				}
				// A copy of the original bounds is kept because the shift below can change both
				// the offset and the panel origin; setBounds(dim) restores it after writing.
				Rectangle dim = (Rectangle) bounds.clone();
				bounds.x += xOffset;
				bounds.y += yOffset;

				// Example: with the split at (100,40), a view at (150,60) goes to panel4 at
				// (50,20); one at (150,10) goes to panel1 at (50,10); one at (30,60) goes to
				// panel3 at (30,20).
				if (bounds.x >= panelStart.x && bounds.y >= panelStart.y) {
					buffer = panel4;
					bounds.x -= panelStart.x;
					bounds.y -= panelStart.y;

				} else {
					if (bounds.x >= panelStart.x && bounds.y < panelStart.y) {
						buffer = panel1;
						bounds.x -= panelStart.x;
					} else {
						if (bounds.y >= panelStart.y
								&& bounds.x < panelStart.x) {
							buffer = panel3;
							bounds.y -= panelStart.y;
						}
					}
				}
				// 画出此view
				if (view instanceof TextView) {
					TextView tpane = (TextView) view;
					writeText(tpane, true);
				} else if (view instanceof ZLineView) {
					writeLine((ZLineView) view);
				} else if (view instanceof FillBorderView) {
					drawBox((FillBorderView) view);
				} else if (view instanceof EllipseView) {
					writeGraphic((EllipseView) view);

				} else if (view instanceof ZImageView) {
					writeImage((ZImageView) view);
				} else if (view instanceof ClipView) {
					// 如果是个裁剪部分
					writeClippedBlock((ClipView) view);
				} else {
					System.out.println(ZMessages.getString("ZHtmlExport.18")
							+ view.getClass().getName());
				}
				// Resets after each view so the next one is routed on its own.
				buffer = saved;
				view.setBounds(dim);
			}

			// The panels are closed and appended after the corner content, in the order 1, 3, 4.
			buffer = saved;
			panel1.append("</div></div>");
			panel3.append("</div></div>");
			panel4.append("</div></div>");
			buffer.append(panel1);
			buffer.append(panel3);
			buffer.append(panel4);

		}
	}

	/**
	 * Opens a div clipped to the view's rectangle and leaves it open, so the views that follow
	 * nest inside until an unclipped ClipView appends the closing tag.
	 */
	private void writeClippedBlock(ClipView view) throws IOException {
		Rectangle bounds = view.getBounds();
		mapCount++;
		buffer.append("<div class=\"jnc\" STYLE=\"left:0;top:0;");
		// CSS clip uses top, right, bottom, left; a box at (10,20) sized 30×40 gives
		// rect(20,40,60,10).
		buffer.append("clip:rect("
				+ bounds.y
				+ ","
				+ (bounds.width + bounds.x)
				+ ","
				+ (bounds.y + bounds.height)
				+ "," + bounds.x + ");");//$NON-NLS-1$
		buffer.append("\"><p>&nbsp;</p>");
	}

	/**
	 * 输出图片；没有图片但有字节数据时输出为 flash 控件。
	 */
	private void writeImage(ZImageView view) throws IOException {

		// When no image is present, non-null bytes go to writeFlash, and the method returns either
		// way.
		BufferedImage image = view.getImage();
		if (image == null) {

			byte[] bytes;
			if ((bytes = view.getBytes()) != null) {
				// 写一个flash的控件。
				writeFlash(bytes, view.getBounds());
			}
			return;
		}
		// With a border, the image area shrinks by the border insets, and the border is drawn
		// afterwards around the full bounds.
		Rectangle re = view.getBounds();
		ZBorder b = view.getBorder();
		if (b != null) {
			re = insetRectangle(re, b.getInsets());
		}
		int xoff = 0;
		int yoff = 0;
		// Size mode 1 centres the image and clips it to the box: a 200-wide image in a 100-wide
		// box gives xoff = -(200-100)/2 = -50, so the div sits 50px left and the clip shows
		// columns 50 to 150.
		if (view.getSizeMode() == 1) {
			xoff = -(image.getWidth(null) - re.width) / 2;
			yoff = -(image.getHeight(null) - re.height) / 2;
		}

		mapCount++;
		buffer.append("<div class=\"jnc\" STYLE=\"left:" + (re.x + xoff)
				+ "; top:" + (re.y + yoff));//$NON-NLS-1$
		buffer.append(";clip:rect(" + (-yoff) + "," + (-xoff + re.width) + ","
				+ (-yoff + re.height) + "," + (-xoff) + ")\">");

		String url = null;
		// The file factory is tried first. A failure while writing or registering is printed, and
		// url stays null, so no img tag is written, only an empty div.
		if (fileFactory != null) {
			File file = null;
			try {
				file = fileFactory.createTempFile("export", "." + ImageWriter.getExtension(view.getImageType()));//$NON-NLS-1$ //$NON-NLS-2$

				FileOutputStream out = new FileOutputStream(file);
				try {
					ImageWriter.write(out, image, view.getImageType());
				} finally {
					out.close();
				}
				url = fileFactory.register(file);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if (byteArrayRegister != null) {

				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();

					ImageWriter.write(out, image, view.getImageType());
					out.close();
					url = byteArrayRegister.registerStream(out
							.toByteArray());
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Size mode 2 stretches the image to the inset box; every other mode keeps its natural
		// size.
		int width = view.getSizeMode() != 2 ? image
				.getWidth(null) : re.width;
		int height = view.getSizeMode() != 2 ? image
				.getHeight(null) : re.height;
		Vector map;
		// An image map is added only when the image got a URL, named after the current mapCount.
		if (url != null && (map = view.getLinkMap()) != null) {
			String mapName = "map" + mapCount;//$NON-NLS-1$
			buffer.append("<map name=\"" + mapName + "\">\n");
			buffer.append(imageMap(map));
			buffer.append("</map>");//$NON-NLS-1$
			buffer.append("<img src=\"" + url + "\" width=\"" + width
					+ "\" height=\"" + height + "\"  BORDER=0 USEMAP=\"#"
					+ mapName + "\">");
		} else if (url != null) {
			buffer.append("<img src=\"" + url + "\" width=\"" + width
					+ "\" height=\"" + height + "\">");
		}
		buffer.append("</div>");
		if (b != null) {
			writeBorder(b, view.getBounds());
		}
	}

	/**
	 * Stores the raw bytes as a .swf temp file or in the register, the same way writeImage stores
	 * images. The object/embed markup is written even when url ends up null.
	 */
	private void writeFlash(byte[] bytes, Rectangle bounds) {

		String url = null;
		if (fileFactory != null) {
			File file = null;
			try {
				file = fileFactory.createTempFile("export", ".swf");//$NON-NLS-1$ //$NON-NLS-2$

				FileOutputStream out = new FileOutputStream(file);

				try {
					out.write(bytes);
				} finally {
					out.close();
				}
				url = fileFactory.register(file);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		else {
			if (byteArrayRegister != null) {
				url = byteArrayRegister.registerStream(bytes);
			}
		}

		mapCount++;
		buffer.append("<div class=\"jnc\" STYLE=\"left:" + (bounds.x)
				+ "; top:" + (bounds.y) + "\">");//$NON-NLS-1$ //$NON-NLS-2$
		buffer.append(flashObject(bounds.width + "", bounds.height + "", url));
		buffer.append("</div>");
	}

	/**
	 * Builds object markup with a nested embed fallback; the URL goes into both the param value
	 * and the embed src, and the size into both width and height pairs.
	 */
	private static String flashObject(String width, String height, String url) {

		return ""
				+ "<object classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" \n"
				+ "\t\tcodebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=5,0,0,0\" width=\""
				+ width
				+ "\" height=\""
				+ height
				+ "\" id=\"movie\">\n"
				+ "\t<param name=\"movie\" value=\""
				+ url
				+ "\">\n"
				+ "\t<embed src=\""
				+ url
				+ "\" quality=\"high\" width=\""
				+ width
				+ "\" height=\""
				+ height
				+ "\" name=\"movie\" \n"
				+ "\t\talign=\"\" type=\"application/x-shockwave-flash\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\"> \n"
				+ "</object>\n\n";
	}

	/**
	 * 从MAP得到相应的MAPSTRING
	 */
	private static String imageMap(Vector links) {
		// Each ShapeRegion becomes a poly area with its points written as "x, y" pairs joined by
		// ", "; xs {0,10} and ys {0,5} give coords "0, 0, 10, 5".
		StringBuffer b = new StringBuffer();

		for (int i = 0; i < links.size(); i++) {

			ShapeRegion l = (ShapeRegion) links.get(i);
			b.append("<area shape=\"poly\" coords=\"");
			// xpoints and ypoints are read to their full array length.
			int xs[] = l.shape.xpoints;
			int ys[] = l.shape.ypoints;
			for (int j = 0; j < xs.length; j++) {
				if (j != 0) {
					b.append(", ");
				}
				b.append(xs[j] + ", " + ys[j]);
			}
			b.append("\"");
			// The caption is written both as alt and as title; comment becomes href and alias
			// becomes target, each escaped and each only when non-null.
			if (l.caption != null) {
				// 再显示alt-则要alt=里面是提示信息：
				b.append(" alt=\"" + escapeHtml(l.caption) + "\" ");
				b.append(" title=\"" + escapeHtml(l.caption) + "\" ");
			}

			if (l.comment != null) {

				b.append(" href=\"" + escapeHtml(l.comment) + "\"");
			}
			if (l.alias != null) {
				b.append(" target=\"" + escapeHtml(l.alias) + "\"");//$NON-NLS-1$
			}

			b.append(">\n");
		}
		return b.toString();
	}

	/**
	 * Escapes the five characters that matter in HTML text and quoted attributes. A null argument
	 * throws, so callers check for null before calling.
	 */
	private static String escapeHtml(String s) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String escapeJs(String s) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				out.append("\\\\");
				break;
			case '\'':
				out.append("\\'");
				break;
			case '"':
				out.append("\\\"");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '<':
				out.append("\\u003C");
				break;
			case '>':
				out.append("\\u003E");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Flushes whatever is still buffered, which does nothing if the fifth page already flushed it,
	 * and then closes the document unless in body-only mode. Write errors are printed, not thrown.
	 */
	public final void close() {
		try {
			writeBodyStart();

			if (!bodyOnly) {
				writer.write("</body>");
				writer.write("</html>  ");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs at most once: it writes the style block while still in the head, closes the head, opens
	 * the body with a default gray #AAAAAA background, and then writes every page buffered so far.
	 */
	private void writeBodyStart() {
		if (!finished) {
			try {
				writeStyles();
				if (!bodyOnly) {

					if (bodyColor == null) {
						bodyColor = "#AAAAAA";//$NON-NLS-1$
					}
					writer.write("</head><body");//$NON-NLS-1$
					writer.write(" bgcolor=\"" + bodyColor + "\"");
					writer.write(">");
				}
				writer.write(buffer.toString());
				buffer = new StringBuffer();
				finished = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the base classes jc (absolute, clipped) and jnc (absolute), then the provider's CSS,
	 * then one rule per cached border class as "." + name + body.
	 */
	private void writeStyles() {
		try {
			writer
					.write("<style><!--\n*{\n-moz-box-sizing: border-box;\n}\n");

			writer.write(".jc{position:absolute;overflow:hidden}\n");
			writer.write(".jnc{position:absolute}\n");

			// Cached pages are exported without a style cache, as ExcelExporter allows.
			if (cssProvider != null)
				writer.write(cssProvider.buildCss());

			// Only border classes already in the map at this moment are written.
			Iterator it = classStyles.values().iterator();
			for (; it.hasNext();) {
				String[] strings = (String[]) it.next();
				writer.write(".");
				writer.write(strings[0]);
				writer.write(strings[1]);
			}
			writer.write("--></style>");
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	// draw shapes

	private void writeLine(ZLineView lineView) throws IOException {
		// Emits an inline script that makes a jag object and calls sc with the colour, ss with the
		// stroke width and dl with (x,y) and (x+width, y+height).
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("<!--\n");

		buffer.append("var jg = new jag();");
		// Pads the hex to six digits by prefixing six zeros and keeping the last six: 0x00FF00
		// gives "FF00" and then "00FF00".
		String colorString = Integer.toHexString(lineView.getForeColor()
				.getRGB()
				& rgbMask).toUpperCase();
		colorString = ("000000" + colorString).substring(colorString.length());
		buffer.append("jg.sc(\"" + colorString + "\");");

		buffer.append("jg.ss(" + lineView.getIntStrokeWidth() + ");");
		Rectangle bounds = lineView.getBounds();

		buffer.append("jg.dl(" + bounds.x + "," + bounds.y + ","
				+ (bounds.x + bounds.width) + ","
				+ (bounds.y + bounds.height) + ");");

		buffer.append("jg.paint();");
		buffer.append("//-->");
		buffer.append("</script> ");
	}

	private void writeGraphic(EllipseView view) throws IOException {
		// Same script pattern as writeLine: fe takes the bounds when a fill colour is set, and de
		// takes them when a stroke colour is set.
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("<!--\n");

		buffer.append("var jg = new jag();");

		String colorString;

		Rectangle bounds = view.getBounds();

		buffer.append("jg.ss(" + view.getIntStrokeWidth() + ");");
		Color fcolor;
		if ((fcolor = view.getFillColor()) != null) {
			colorString = Integer.toHexString(fcolor.getRGB() & rgbMask)
					.toUpperCase();
			colorString = ("000000" + colorString)
					.substring(colorString.length());
			buffer.append("jg.sc(\"" + colorString + "\");");
			buffer.append("jg.fe(" + bounds.x + "," + bounds.y + ","
					+ bounds.width + "," + bounds.height + ");");
		}
		Color lcolor;
		// The stroke is drawn after the fill, so the outline paints over it.
		if ((lcolor = view.getStrokeColor()) != null) {

			colorString = Integer.toHexString(lcolor.getRGB() & rgbMask)
					.toUpperCase();
			colorString = ("000000" + colorString)
					.substring(colorString.length());
			buffer.append("jg.sc(\"" + colorString + "\");");
			buffer.append("jg.de(" + bounds.x + "," + bounds.y + ","
					+ bounds.width + "," + bounds.height + ");");
		}

		buffer.append("jg.paint();");
		buffer.append("//-->");
		buffer.append("</script> ");
	}

	/**
	 * 画一个带边框的框，有填充色时也画出背景。
	 * 
	 * @param rect
	 * @param visibleBitmask
	 *            bit mask of visible borders. <br>
	 *            zero to make transparent
	 * @param newColor
	 * @throws IOException
	 */
	private void drawBorderedBox(FillBorderView rect, int visibleBitmask,
			Color newColor) throws IOException {
		// Writes one div for the box. A newColor, when given, replaces both the border colour and
		// the fill colour.
		Rectangle bounds = rect.getBounds();

		// adjust border details
		int width = rect.getIntStrokeWidth();
		Color borderColor = rect.getLineColor();
		String style = "jc";
		// Without a line colour, or with mask 0, the box gets plain class jc and no border.
		if (borderColor != null && visibleBitmask != 0) {
			if (newColor != null) {
				borderColor = newColor;
			}

			String[] cacheStyle;
			ZPlainBorder border = new ZPlainBorder(borderColor, width,
					visibleBitmask);
			// The CSS is built only on the first use of a given border; later uses reuse the
			// cached class name.
			if ((cacheStyle = ((String[]) classStyles.get(border))) == null) {
				String colorString;
				colorString = Integer.toHexString(borderColor.getRGB()
						& rgbMask).toUpperCase();

				colorString = ("000000" + colorString)
						.substring(colorString.length());

				StringBuffer strbuf = new StringBuffer();
				{
					strbuf.append("{position:absolute;line-height:0;");
					// 15: 四边都可见
					if (visibleBitmask == ZPlainBorder.ALL) {
						strbuf
								.append("border:"
										+ width
										+ "px solid #"
										+ colorString
										+ ";");//$NON-NLS-1$ //$NON-NLS-2$
					} else {

						// With only some sides visible, each one gets its own inset style, width
						// and colour.
						if ((visibleBitmask & ZPlainBorder.LEFT) != 0) {
							strbuf
									.append("border-left-style:inset;"
											+ "border-left-width:"
											+ width
											+ "px;"
											+ "border-left-color:"
											+ colorString
											+ ";");//$NON-NLS-1$ //$NON-NLS-2$
						}
						if ((visibleBitmask & ZPlainBorder.TOP) != 0) {
							strbuf
									.append("border-top-style:inset;"
											+ "border-top-width:"
											+ width
											+ "px;"
											+ "border-top-color:"
											+ colorString + ";");
						}
						if ((visibleBitmask & ZPlainBorder.RIGHT) != 0) {
							strbuf
									.append("border-right-style:inset;"
											+ "border-right-width:"
											+ width
											+ "px;"
											+ "border-right-color:"
													+ colorString
													+ ";");//$NON-NLS-1$
						}
						if ((visibleBitmask & ZPlainBorder.BOTTOM) != 0) {
							strbuf
									.append("border-bottom-style:inset;"
											+ "border-bottom-width:"
											+ width
											+ "px;"
											+ "border-bottom-color:"
													+ colorString + ";");

						}
					}
					strbuf.append(
					"}\n");//$NON-NLS-1$ //$NON-NLS-2$

				}
				// The name is "jb" plus the map size before insertion, so names follow creation
				// order: jb0, jb1, and so on.
				cacheStyle = new String[] { "jb" + classStyles.size(), //$NON-NLS-1$
						strbuf.toString() };

				classStyles.put(border, cacheStyle);
			}
			style = cacheStyle[0];
		}
		StringBuffer buf = new StringBuffer();
		buf.append("<div class=\"" + style + "\" style=\"");

		// The div starts one stroke width up and to the left and grows by one width; with width 1,
		// bounds (10,10,50,20) give left 9, top 9, width 51, height 21.
		buf.append("left:" + (bounds.x - width) + ";");//$NON-NLS-1$
		buf.append("top:" + (bounds.y - width) + ";");//$NON-NLS-1$
		buf.append("width:" + (bounds.width + width) + ";");//$NON-NLS-1$
		buf.append("height:" + (bounds.height + width) + ";");//$NON-NLS-1$
		Color bgcolor;
		// Only boxes with a fill colour get a background.
		if ((bgcolor = rect.getFillColor()) != null) {

			String colorString;
			if (newColor != null) {
				bgcolor = newColor;
			}
			colorString = Integer.toHexString(bgcolor.getRGB() & rgbMask)
					.toUpperCase();
			colorString = ("000000" + colorString)
					.substring(colorString.length());
			buf.append("background-color:" + colorString + ";");
		}

		buf.append("\"></div>");
		buffer.append(buf);
	}

	/**
	 * Draws a view's border after its content. Only ZShadowBorder and ZPlainBorder produce output;
	 * any other border type writes nothing.
	 */
	private void writeBorder(ZBorder border, Rectangle area) throws IOException {
		if (border instanceof ZShadowBorder) {
			ZShadowBorder shadowBorder = (ZShadowBorder) border;
			FillBorderView rect = new FillBorderView();
			// The first two rectangles from strokes() are drawn as filled boxes in the shadow
			// colour, reusing one FillBorderView.
			Rectangle[] rects = shadowBorder.strokes(area);
			rect.setBounds(rects[0]);
			rect.setLineColor(shadowBorder.getColor());
			rect.setFillColor(shadowBorder.getColor());
			drawBox(rect);
			rect.setBounds(rects[1]);
			drawBox(rect);

		} else if (border instanceof ZPlainBorder) {
			ZPlainBorder plainborder = (ZPlainBorder) border;
			FillBorderView rect = new FillBorderView();
			rect.setBounds((Rectangle) area.clone());
			rect.setLineColor(plainborder.getColor());
			rect.setStrokeWidth(plainborder.getSize());
			// Each side is drawn only when its bit is set in the border's mask.
			drawBorderedBox(rect, plainborder.getBorders(), null);

		}
	}

	/**
	 * Writes one text div at the view's bounds, inset by any border. It uses class jc, which
	 * clips, for direct views and jnc for the per-line divs of wrapped text.
	 */
	private void writeText(TextView tpane, boolean clip) throws IOException {
		Rectangle bounds = tpane.getBounds();

		ZBorder border = tpane.getBorder();
		int borderoffset = 0;
		if (border != null) {
			// insetRectangle returns the view's own rectangle when the insets are empty, so the
			// width decrement below can change the view itself; the += borderoffset later undoes
			// it.
			bounds = insetRectangle(bounds, border.getInsets());
			borderoffset = 1;
			bounds.width--;
		}

		mapCount++;
		String styl = clip ? "jc" : "jnc";
		buffer.append("<div class=\"" + styl + "\" STYLE=\"left:" + bounds.x
				+ "; top:" + bounds.y);//$NON-NLS-1$
		buffer.append("; width:" + bounds.width);//$NON-NLS-1$
		buffer.append(";height:" + bounds.height);//$NON-NLS-1$

		String bgcolor = null;
		// White and null backgrounds are both left out, so the div stays transparent.
		if (tpane.getBackColor() != null
				&& tpane.getBackColor().getRGB() != Color.white.getRGB()) {
			String colorString = Integer.toHexString(tpane.getBackColor()
					.getRGB()
					& rgbMask).toUpperCase();
			colorString = ("000000" + colorString)
					.substring(colorString.length());
			bgcolor = colorString;
		}

		if (bgcolor != null) {
			buffer.append(";background-color: #" + bgcolor);
		}
		buffer.append("\"");
		String tip;
		// The pattern is escaped for a script string first and then for the HTML attribute,
		// because it sits in a quoted argument inside onMouseover.
		if ((tip = tpane.getPattern()) != null) {
			buffer.append(" onMouseover=\"showtip('"
					+ escapeHtml(escapeJs(tip)) + "')\" ");
		}
		buffer.append(">");
		// 换行或者直接写成一个paragraph

		if (tpane.isWordwrap()) {
			// Wrapped text writes one child div per line; otherwise a single paragraph is written.
			writeWrappedText(tpane);
		} else {
			writeTextParagraph(tpane, bounds);

		}

		buffer.append("\n</div>\n");

		// The border is drawn around the view's full bounds, not the inset ones.
		if (border != null) {
			bounds.width += borderoffset;
			writeBorder(border, tpane.getBounds());
		}
	}

	/**
	 * Writes one p element whose class "c" plus the style depth picks the rule the CSS provider
	 * writes; the vertical alignment adds a top margin.
	 */
	private void writeTextParagraph(TextView textView, Rectangle bounds)
			throws IOException {
		String styl = null;

		// CENTER centres and BOTTOM aligns to the bottom, using the font size as the text height. A box
		// height of 30 and font 12 give a margin of 9 or 18.
		switch (textView.getVerticalAlignment()) {
		case ZLabel.CENTER:

			styl = "margin-top:" + (bounds.height - textView.getFont().getSize())
					/ 2 + "px;";//$NON-NLS-1$
			break;

		case ZLabel.BOTTOM:

			styl = "margin-top:" + (bounds.height - textView.getFont().getSize())
					+ "px;";//$NON-NLS-1$
			break;

		default:
			break;
		}

		// The cast means getStyle() must return a CSSStyle, or a ClassCastException is thrown.
		buffer.append("<p");
		buffer.append(" class=\"c"
				+ ((CSSStyle) textView.getStyle()).getDepth() + "\"");
		if (styl != null) {

			buffer.append(" style=\"");
			buffer.append(styl);
			buffer.append("\"");
		}
		buffer.append(">");

		String name;

		// An empty paragraph gets &nbsp; so it keeps its height.
		if (textView.getText() == null || textView.getText().length() == 0) {

			buffer.append("&nbsp;");//$NON-NLS-1$
		} else {
			// A named view wraps its text in a link whose onClick passes the name to popupUrl,
			// escaped for the script string and then for the attribute.
			if ((name = textView.getName()) == null)
				buffer.append(escapeHtml(textView.getText()));
			else {
				buffer.append("<A href=\"#\" onClick=\"popupUrl('" + escapeHtml(escapeJs(name))
						+ "');\">");
				buffer.append(escapeHtml(textView.getText()));
				buffer.append("</A>");

			}
		}
		buffer.append("</p>");
	}

	/**
	 * Lays out each wrapped line as its own non-clipping, non-wrapping, borderless text div inside
	 * the enclosing one, all through a single reused TextView.
	 */
	private void writeWrappedText(TextView tpane) throws IOException {
		TextLine[] lines = tpane.wrapLines();
		// Text such as "\n" wraps to no lines and writes nothing. The last line's baseline is passed
		// to computeVerticalOffset.
		if (lines.length == 0) {
			return;
		}
		// The offset is computed once from the last line and applied to every line.
		int yOffset = tpane.computeVerticalOffset((lines[lines.length - 1].y));
		TextView spen = new TextView((CSSStyle) tpane.getStyle());

		Rectangle bounds = (Rectangle) tpane.getBounds().clone();
		spen.setBounds(bounds);
		TextLayout layout = lines[0].getLayout();
		// Every line div gets the height of the first line's layout, ascent plus descent plus
		// leading, cut to an int.
		bounds.height = (int) (layout.getAscent() + layout.getDescent()
				+ layout.getLeading());
		// Zero because each line div sits inside the enclosing div that writeText has already
		// positioned.
		bounds.x = 0;
		for (int i = 0; i < lines.length; i++) {
			TextLine line = lines[i];
			spen.setText(line.text);
			// Places each line so that its box ends one descent plus leading below its baseline,
			// moved by the shared vertical offset.
			bounds.y = (int) (yOffset + line.y
					+ layout.getDescent() + layout.getLeading() - bounds.height);
			// 一次性换行不能递归，后面他自己知道只需要一次换行。
			spen.setWordwrap(false);
			// 不画出边框
			ZBorder b = spen.getBorder();
			spen.setBorder(null);
			// The flags and the border are switched off only for this call and restored
			// afterwards, so the shared spen is left as it was for the next line.
			writeText(spen, false);
			spen.setWordwrap(true);
			spen.setBorder(b);

		}
	}

	/**
	 * Returns the same instance when the insets equal NULL_INSETS; otherwise it returns a shrunk
	 * copy, and a copy may have negative width or height if the insets are larger than the
	 * rectangle.
	 */
	private static Rectangle insetRectangle(Rectangle rect, Insets insets) {
		if (insets.equals(ZBorder.NULL_INSETS)) {
			return rect;
		}

		Rectangle dim = (Rectangle) rect.clone();
		dim.x += insets.left;

		dim.y += insets.top;
		dim.width -= (insets.left + insets.right);

		dim.height -= (insets.top + insets.bottom);
		return dim;
	}

	/**
	 * The map is read only by applyOptions on the first writePage, so changing it later has no
	 * effect.
	 */
	public final void setOptions(Map options) {
		this.options = options;
	}

}
