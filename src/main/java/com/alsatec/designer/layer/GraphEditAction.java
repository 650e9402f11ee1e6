/*
 * Opens a chart customizer after saving a copy of the chart's graph properties, reader, label
 * field and shown columns. If the user confirms, the saved values go into an undoable data edit.
 * If the user cancels, they are written back, the chart's dirty field is cleared and the panel is
 * repainted.
 */
package com.alsatec.designer.layer;

import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.edit.ChartDataEdit;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.customizer.ChartCustomizerDialog;

import java.awt.Frame;
import java.util.Properties;
import java.util.Vector;

public final class GraphEditAction implements PeerFilter {
	public boolean accept(ZComponentPeer peer) {
		ZChart chart = ((ZChart) peer.getTarget());
		Properties ppties = chart.getGraphProperties();
		// The Properties and column Vector are cloned so that later changes made inside the
		// original objects do not alter the saved values.
		if (ppties != null)
			ppties = (Properties) ppties.clone();
		ZRowsReader mdc = chart.getGraphReader();
		String keyField = chart.getGraphLabelField();
		Vector cols = chart.getGraphShowData();
		if (cols != null)
			cols = (Vector) cols.clone();

		ChartCustomizerDialog dlg = new ChartCustomizerDialog(
				(Frame) peer.getOwner().getTopLevelAncestor(),
				(ZChart) peer.getTarget());
		dlg.show();

		if (dlg.confirmed) {
			ChartDataEdit edit = new ChartDataEdit(peer, ppties, mdc,
					keyField, cols);
			peer.getOwner().applyEdit(edit);
		} else {
			chart.setGraphProperties(ppties);
			chart.setGraphReader(mdc);
			chart.setGraphLabelField(keyField);
			chart.setGraphShowData(cols);
			chart.dirty = null;
			peer.getOwner().repaint();
		}
		peer.setEditing(false);

		return true;
	}
}
