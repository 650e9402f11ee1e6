/*
 * Shows one printable page in a Swing label and lets the user edit its text cells in place. The
 * page is painted on white at the current scale and clipped to its imageable area. A click on the
 * unscaled page finds the text cell under the pointer by adding up the offsets of the offset
 * children placed before it. It then lays a shared text field over that cell. When the field loses
 * focus, its text is written back into the cell.
 */
package com.alsatec.viewer;

import com.alsatec.component.ZLabel;
import com.alsatec.core.view.ZView;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/*******************************************************************************
 * <b>单个页面显示</b>
 * <p>
 * JLabel 图形标示
 * 
 */
public class PageLabel extends JLabel {
	/**
	 * Must be set before setScale is called, because setScale reads its page layout.
	 */
	PrintableView page; // 待显示的页面对象

	/**
	 * Imageable area in unscaled page units; paintComponent clips to it after scaling.
	 */
	Rectangle pageBounds; // 页面的大小
	Dimension defaultPageSize; // 页面按比例尺的大小
	private float scale = 1.0f; // 比例尺
	/**
	 * Filled by findCellAt with the hit cell's page-relative bounds. The same object is handed to
	 * the editor, which shrinks and keeps it.
	 */
	Rectangle selection = new Rectangle(); // 被选中的矩形
	EditorField editor; // 编辑器

	/**
	 * When aPage is null, no preferred size is set and nothing is painted.
	 */
	PageLabel(PrintableView aPage, float scale) {
		if (aPage != null) {
			setPage(aPage);
			setScale(scale);
		}
		setFocusable(true);
	}

	/**
	 * 当单元格被点中时调用
	 */
	public void handleClick(int x, int y) {
		// Cell bounds are in page units, which match pixels only at scale 1, so clicks on a scaled
		// page are ignored.
		if (page != null && scale == 1.0) {

			TextView cell = findCellAt(x, y, selection);
			if (cell != null) {
				// One editor per label is created lazily and reused for later clicks.
				if (editor == null) {
					editor = new EditorField(this);
				}
				editor.startEditing(this, cell.getText(), selection, cell);
			}
		}
	}

	PrintableView getPage() {
		return page;
	}

	public void paintComponent(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (page != null) {
			// A copy is used so the scale and clip do not leak into the border painting below,
			// which uses the original graphics.
			Graphics2D g2 = (Graphics2D) g.create();

			if (this.scale != 1.0f) {
				AffineTransform t = new AffineTransform();
				t.scale(scale, scale);
				g2.transform(t);
			}

			g2.clipRect(this.pageBounds.x, this.pageBounds.y, this.pageBounds.width, this.pageBounds.height);
			page.paint(g2);
			g2.dispose();
		}
		this.getBorder().paintBorder(this, g, 0, 0, this.getWidth(), this.getHeight());
	}

	/**
	 * 查找对应的单元格, 同时返回相对于页面左上角的坐标
	 */

	private TextView findCellAt(int x, int y, Rectangle bounds) {
		int tx = 0, ty = 0;

		// Child order matters: an offset child only shifts the text cells that come after it. For
		// example, offset (10,20) followed by a cell at (0,0,50,10) tests (10,20,50,10), so a
		// click at (15,25) hits it.
		for (ZView child : (List<ZView>) page.getChildren()) {
			if (child instanceof TextView) {
				TextView cell = (TextView) child;
				// The accumulated offset is applied for the test and undone by the opposite
				// translate on both branches before moving on.
				cell.getBounds().translate(tx, ty);
				if (cell.getBounds().contains(x, y)) {
					bounds.setBounds(cell.getBounds());
					cell.getBounds().translate(-tx, -ty);
					return cell;
				} else {
					cell.getBounds().translate(-tx, -ty);
				}

			} else if (child instanceof OffsetView) {
				tx += ((OffsetView) child).getX();
				ty += ((OffsetView) child).getY();
			}
		}
		return null;
	}

	public void setScale(float scale) {
		this.scale = scale;
		PageLayout pf = page.getPage();
		// Values are truncated to int; for example, a 600x800 page at 0.75 gives a preferred size
		// of 450x600.
		defaultPageSize = new Dimension((int) (pf.getWidth() * scale), (int) (pf.getHeight() * scale));
		this.setPreferredSize(defaultPageSize);
		this.revalidate();
		this.repaint();
	}

	public void setPage(PrintableView page) {
		this.page = page;
		PageLayout pf = page.getPage();
		// The preferred size here is the unscaled page size; setScale replaces it with the scaled
		// size.
		this.pageBounds = new Rectangle(pf.getBottomMargin(), pf.getLeftMargin(), pf.getImageableWidth(), pf.getImageableHeight());
		Dimension newSize = new Dimension(pf.getWidth(), pf.getHeight());
		if (!newSize.equals(defaultPageSize)) {
			defaultPageSize = newSize;
			this.setPreferredSize(defaultPageSize);
			this.revalidate();
		}

		setPreferredSize(defaultPageSize);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Serves as a listener on itself: Tab, Enter and Escape move focus back to the label, and
	 * losing focus commits the text into the cell.
	 */
	static class EditorField extends JTextField implements KeyListener, FocusListener {

		private TextView cell;
		private final PageLabel label;
		private String originalText;
		Rectangle bounds;

		public EditorField(PageLabel label) {
			this.label = label;
			addKeyListener(this);
			addFocusListener(this);
		}

		public boolean isChanged() {
			return !this.getText().equals(originalText);
		}

		public boolean isManagingFocus() {
			return true;
		}

		/**
		 * Widens the field to the text width plus 15 pixels but never shrinks it below the cell
		 * bounds. For example, text 100 wide in a 46-wide cell gives width 115. It needs a
		 * displayed field, since it reads getGraphics.
		 */
		public void fitToText() {
			Graphics g = this.getGraphics();
			FontMetrics m = g.getFontMetrics(g.getFont());
			Dimension size = super.getSize();
			size.width = Math.max(m.stringWidth(getText()) + 15, bounds.width);

			if (size.width > bounds.width) {
				setSize(size);
			}
		}

		public void focusGained(FocusEvent e) {
		}

		/**
		 * Commits on every focus loss, including after Escape, which first restores the original
		 * text.
		 */
		public void focusLost(FocusEvent e) {
			commit();
		}

		public void keyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_ENTER: {
				e.consume();

				// Moving focus first triggers focusLost and the commit, then the key is replayed
				// to the label as a press and release.
				getParent().requestFocus();
				dispatchKey(getParent(), e.getKeyCode(), e.getKeyChar());
				break;
			}
			case KeyEvent.VK_ESCAPE: {
				setText(originalText);
				getParent().requestFocus();
				break;
			}
			}

			fitToText();
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		public void dispatchKey(Component comp, int keyCode, char keyChar) {
			try {
				comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
						keyChar));
				Thread.sleep(1);
				comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode,
						keyChar));
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}

		public void startEditing(JComponent parent, String original, Rectangle bounds, TextView cell) {
			this.setFont(cell.getFont());
			this.setForeground(cell.getForeColor());

			// Cell alignments other than left, center and right fall back to centered.
			int align = SwingConstants.CENTER;
			switch (cell.getHorizontalAlignment()) {
			case ZLabel.LEFT:
				align = SwingConstants.LEFT;
				break;
			case ZLabel.CENTER:
				align = SwingConstants.CENTER;
				break;
			case ZLabel.RIGHT:
				align = SwingConstants.RIGHT;
				break;
			}
			this.setHorizontalAlignment(align);

			this.originalText = original;
			this.setText(original);
			// Shrinks the cell rectangle by 2 on each side, so (10,20,50,10) becomes (12,22,46,6).
			// This changes the label's selection rectangle, because the same object is passed in.
			bounds.grow(-2, -2);
			this.bounds = bounds;

			if (this.getParent() != parent) {
				parent.add(this);
			}
			this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			this.setVisible(true);
			this.requestFocus();

			// The cell is assigned only after focus is requested, so commit relies on focus loss
			// coming later.
			this.cell = cell;

		}

		private void commit() {
			cell.setText(getText());
			setVisible(false);
		}

	}

}
