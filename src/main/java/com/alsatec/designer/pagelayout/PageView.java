/*
 * Installs the page-layout rulers on the designer's scroll pane: a horizontal ruler as the column
 * header, as wide as the report, and a PageList as the row header. Registered as the designer's
 * change listener, it refreshes the list and repaints the ruler on each change.
 */
package com.alsatec.designer.pagelayout;

import com.alsatec.designer.TableSectionEditor;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 页面布局视图
 */

@SuppressWarnings("serial")
public final class PageView implements ChangeListener {

	TableSectionEditor designer;

	private Ruler ruler;

	private PageList pageList;

	public PageView(TableSectionEditor designer) {
		new JButton("hi");

		this.designer = designer;
		ruler = new Ruler(Ruler.HORIZONTAL, true, designer) {
			public final Dimension getPreferredSize() {
				return (new Dimension(designer.getReportWidth(), 20));
			}
		};

		// The 7-pixel horizontal gap offsets the ruler from the left edge of the header.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
		panel.add(ruler);

		pageList = new PageList(designer);
		pageList.setPreferredSize(new Dimension(150, 3000));

		JScrollPane scroll = designer.getScrollPane();

		scroll.setColumnHeaderView(panel);
		scroll.setRowHeaderView(pageList);
		designer.addChangeListener(this);
	}

	public final void stateChanged(ChangeEvent e) {
		boolean reload = e.getSource() == "layout.change";
		pageList.refresh(reload);
		ruler.revalidate();
		ruler.repaint();
	}
}
