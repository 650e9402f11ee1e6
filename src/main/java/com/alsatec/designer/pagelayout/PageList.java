/*
 * Row-header component that overlays three layers: the vertical ruler, a panel of one etched label
 * per report section laid out by PageLayout, and a DragHandle on layer 100 so it sits above the
 * labels and receives the mouse events. labels is kept index-aligned with the designer's sections.
 * refresh rebuilds it when asked or when the section count has changed, and the revalidate that
 * follows makes PageLayout recompute the drag regions.
 */
package com.alsatec.designer.pagelayout;

import com.alsatec.designer.TableSectionEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * 页面节列表
 */

@SuppressWarnings("serial")
public final class PageList extends JLayeredPane  {
	Ruler ruler;

	Vector labels = new Vector();

	TableSectionEditor designer;

	PageLayout layout;

	JPanel pagePanel;

	public PageList(TableSectionEditor designer) {
		this.designer = designer;

		ruler = new Ruler(Ruler.VERTICAL, true, designer);
		setLayout(new OverlayLayout(this));

		layout = new PageLayout(designer);
		pagePanel = new JPanel(layout);
		fillLabels(pagePanel);

		add(ruler);

		DragHandle handle = new DragHandle(this);

		add(pagePanel, new Integer(0));
		add(handle, new Integer(100));
	}

	public final void refresh(boolean reload) {
		if (reload || labels.size() != designer.getSectionCount()) {
			pagePanel.removeAll();
			labels.clear();
			fillLabels(pagePanel);
		}

		pagePanel.revalidate();
		pagePanel.repaint();
	}

	public final PageRegion[] getRegions() {
		return layout.getRegions();
	}

	private void fillLabels(final JPanel main) {
		main.setPreferredSize(new Dimension(200, 1000));
		for (int i = 0; i < designer.getSectionCount(); i++) {
			JLabel c = new JLabel(" " + designer.getSectionName(i)); //$NON-NLS-1$
			c.setBorder(BorderFactory.createEtchedBorder());
			labels.add(c);
			main.add(c);
		}
	}

	public final Component getLabel(int i) {
		// Out-of-range indexes give null, which PageLayout treats as a section with no label to
		// place.
		if (i >= 0 && i < labels.size()) {
			return (Component) labels.get(i);
		} else {
			return null;
		}
	}

	public final Component getRuler() {
		return ruler;
	}

	public final TableSectionEditor getDesigner() {
		return designer;
	}

}
