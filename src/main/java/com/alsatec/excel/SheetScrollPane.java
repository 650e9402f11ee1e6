/*
 * Shows a TableEditPanel with spreadsheet-style headers: column letters across the top and row
 * numbers down the side. Two anonymous JLabels paint the headers by walking the sheet's column
 * widths or row heights. Indices inside the model's viewport get bold text and a translucent blue
 * wash. The pane registers itself with the sheet, and on each change it lays out and repaints both
 * headers and itself.
 */
package com.alsatec.excel;

import com.alsatec.core.view.CSSStyle;
import com.alsatec.core.view.TextView;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public final class SheetScrollPane extends JScrollPane implements ActionListener {

	/**
	 * Read from the look and feel once, when the class loads, and used to fill every header cell.
	 */
	static final Color buttonBackground = UIManager.getColor("Button.background");

	TableEditPanel sheet;

	private JLabel columnHeaderLabel;

	private JLabel rowHeaderLabel;

	static final Font plainFont = new Font("Dialog", Font.PLAIN, 12);
	static final Font boldFont = new Font("Dialog", Font.BOLD, 12);
	/**
	 * Created lazily by whichever header paints first and then shared by both headers; its font,
	 * text and user data are reset before each cell is painted.
	 */
	public TextView headerRenderer;

	public SheetScrollPane(TableEditPanel sheet) {

		this.sheet = sheet;
		setViewportView(sheet);

		// Column header: isColumn is true, so only the first branch of paintComponent runs. The
		// row header below repeats this code with isColumn false and shows 1-based row numbers.
		columnHeaderLabel = new JLabel() {

			boolean isColumn = true;

			protected final void paintComponent(Graphics g) {

				Rectangle cellRect = new Rectangle();
				Rectangle viewRect = sheet.getModel().getViewport();

				// The viewport rectangle is compared with cell indices, not pixels: x and width
				// give the column range, and y and height give the row range. One Rectangle starts
				// 1 pixel in and is moved along by the size just drawn.
				if (this.isColumn) {
					cellRect.x = 1;
					cellRect.height = 22;
					for (int i = 0; i < sheet.getColumnCount(); i++) {
						cellRect.width = sheet.getColumnWidth(i);
						boolean isSelected = i >= viewRect.x
								&& i < viewRect.x + viewRect.width;
						drawLabel((Graphics2D) g, columnName(i), cellRect,
								isSelected);
						cellRect.x += cellRect.width;
					}
				} else {
					cellRect.y = 1;
					cellRect.width = 40;
					for (int i = 0; i < sheet.getRowCount(); i++) {
						cellRect.height = sheet.getRowHeight(i);

						boolean isSelected = i >= viewRect.y
								&& i < viewRect.y + viewRect.height;
						drawLabel((Graphics2D) g, "" + (i + 1), cellRect,
								isSelected);
						cellRect.y += cellRect.height;
					}
				}
			}

			private void drawLabel(Graphics2D g, String text, Rectangle cellRect,
					boolean isSelect) {

				// A raised 3D rectangle in the button colour is drawn first so that the text is
				// painted on top of it.
				g.setColor(buttonBackground);
				g.fill3DRect(cellRect.x, cellRect.y, cellRect.width,
						cellRect.height, true);

				if (headerRenderer == null) {
					CSSStyle style = new CSSStyle(null, Color.BLACK, new Font(
							"Dialog", Font.PLAIN, 10), null, 1, 1, null, false);
					headerRenderer = new TextView(style);
				}

				headerRenderer.setFont(isSelect ? boldFont : plainFont);
				headerRenderer.setText(text);
				headerRenderer.setUserData(cellRect);

				headerRenderer.paint(g);

				if (isSelect) {
						fillSelection(g, cellRect);
					}
			}

			private void fillSelection(Graphics2D g, Rectangle cellRect) {
					// Works on a copy of the graphics so that the 20% composite and the blue
					// colour don't carry over to later header cells; dispose releases the copy.
					Graphics2D g2 = (Graphics2D) g.create();
					g2.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 0.2f));
					g2.setColor(Color.BLUE);

					g2.fill(cellRect);
					g2.dispose();

				}

			// 列号转换为字母表示，如 0 -> A，26 -> AA
			private String columnName(int index) {

				// After adding one and taking it off again, num is the 0-based index. Each pass
				// takes the last letter from num % 26 and goes on with num / 26 - 1, so there is
				// no zero digit. For 27: s = 1 gives B and num becomes 0, then s = 0 gives A and y
				// = 0 stops, so the result is AB.
				index++;
				int num = index;
				String res = new String();
				num -= 1;
				int s;
				int y;
				while (true) {
					s = num % 26;
					y = num / 26;
					if (y == 0) {
						res = (char) (s + 65) + res;
						break;
					}
					res = (char) (s + 65) + res;

					num = y - 1;
				}

				return res;
			}

			public final Dimension getPreferredSize() {

				// The column header is the sheet's preferred width plus 3 pixels wide and a fixed
				// 22 high; the row header is 40 wide and the preferred height plus 3 high.
				return this.isColumn ? new Dimension(sheet.getPreferredWidth() + 3, 22)
						: new Dimension(40, sheet.getPreferredHeight() + 3);
			}

		};

		rowHeaderLabel = new JLabel() {

			boolean isColumn = false;

			protected final void paintComponent(Graphics g) {

				Rectangle cellRect = new Rectangle();

				Rectangle viewRect = sheet.getModel().getViewport();

				if (this.isColumn) {
					cellRect.x = 1;
					cellRect.height = 22;
					for (int i = 0; i < sheet.getColumnCount(); i++) {
						cellRect.width = sheet.getColumnWidth(i);
						boolean isSelected = i >= viewRect.x
								&& i < viewRect.x + viewRect.width;
						drawLabel((Graphics2D) g, columnName(i), cellRect,
								isSelected);
						cellRect.x += cellRect.width;
					}
				} else {
					cellRect.y = 1;
					cellRect.width = 40;
					for (int i = 0; i < sheet.getRowCount(); i++) {
						cellRect.height = sheet.getRowHeight(i);
						boolean isSelected = i >= viewRect.y
								&& i < viewRect.y + viewRect.height;
						drawLabel((Graphics2D) g, "" + (i + 1), cellRect,
								isSelected);
						cellRect.y += cellRect.height;
					}
				}

			}

			private void drawLabel(Graphics2D g, String text, Rectangle cellRect,
					boolean isSelect) {

				g.setColor(buttonBackground);
				g.fill3DRect(cellRect.x, cellRect.y, cellRect.width,
						cellRect.height, true);
				

				if (headerRenderer == null) {
					CSSStyle style = new CSSStyle(null, Color.BLACK, new Font(
							"Dialog", Font.PLAIN, 10), null, 1, 1, null, false);
					headerRenderer = new TextView(style);
				}

				headerRenderer.setFont(isSelect ? boldFont : plainFont);
				headerRenderer.setText(text);
				headerRenderer.setUserData(cellRect);

				headerRenderer.paint(g);

				if (isSelect) {
						fillSelection(g, cellRect);
					}
			}

			private void fillSelection(Graphics2D g, Rectangle cellRect) {
					Graphics2D g2 = (Graphics2D) g.create();
					g2.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 0.2f));
					g2.setColor(Color.BLUE);

					g2.fill(cellRect);
					g2.dispose();

				}

			// 列号转换为字母表示，如 0 -> A，26 -> AA
			private String columnName(int index) {

				index++;
				int num = index;
				String res = new String();
				num -= 1;
				int s;
				int y;
				while (true) {
					s = num % 26;
					y = num / 26;
					if (y == 0) {
						res = (char) (s + 65) + res;
						break;
					}
					res = (char) (s + 65) + res;

					num = y - 1;
				}

				return res;
			}

			public final Dimension getPreferredSize() {

				return this.isColumn ? new Dimension(sheet.getPreferredWidth() + 3, 22)
						: new Dimension(40, sheet.getPreferredHeight() + 3);
			}

		};

		setColumnHeaderView(columnHeaderLabel);
		setRowHeaderView(rowHeaderLabel);
		// This pane is registered with the sheet as both its scroll pane and its change
		// listener, and actionPerformed handles the changes.
		sheet.setScrollPane(this);
		sheet.setChangeListener(this);

	}

	/**
	 * 此标签面板对应的按钮
	 */
	public final void setButtons(JButton[] buttons) {

		this.sheet.bindButtons(buttons);
	}

	public final Rectangle getViewRect() {

		return getViewport().getViewRect();
	}

	/**
	 * 当header视图模型发生改变的时候，刷新
	 */
	public final void actionPerformed(ActionEvent e) {

		
		// columnHeader and rowHeader are the scroll pane's viewports that hold the two header
		// labels. Revalidating them picks up new preferred sizes after rows or columns change in
		// size or count.
		this.columnHeader.revalidate();
		this.rowHeader.revalidate();
		this.revalidate();
		this.repaint();

	}

}
