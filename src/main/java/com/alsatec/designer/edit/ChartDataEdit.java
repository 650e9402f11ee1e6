/*
 * Records a chart's data settings before and after a change so the designer can undo and redo it.
 * The caller passes the old values, and the constructor reads the new ones from the chart at that
 * moment, so the edit must be created after the chart has been changed.
 */
package com.alsatec.designer.edit;

import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.kc.ZChart;

import java.util.Properties;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The data settings of a chart changed: undo puts back the old ones, redo the ones the chart had
 * when the edit was made.
 */
public class ChartDataEdit extends AbstractUndoableEdit {
	ZComponentPeer peer;
	Properties oldProperties, newProperties;
	ZRowsReader oldReader, newReader;
	String oldLabelField, newLabelField;
	Vector oldShowData, newShowData;

	public ChartDataEdit(ZComponentPeer peer, Properties properties, ZRowsReader reader, String labelField,
			Vector showData) {
		this.peer = peer;
		oldProperties = properties;
		oldReader = reader;
		oldLabelField = labelField;
		oldShowData = showData;
		ZChart chart = (ZChart) peer.getTarget();
		newProperties = chart.getGraphProperties();
		newReader = chart.getGraphReader();
		newLabelField = chart.getGraphLabelField();
		newShowData = chart.getGraphShowData();
	}

	public void undo() {
		// super.undo checks canUndo and throws before anything changes, which keeps undo and redo
		// in turn.
		super.undo();
		apply(oldProperties, oldReader, oldLabelField, oldShowData);
	}

	public void redo() {
		super.redo();
		apply(newProperties, newReader, newLabelField, newShowData);
	}

	void apply(Properties properties, ZRowsReader reader, String labelField, Vector showData) {
		ZChart chart = (ZChart) peer.getTarget();
		chart.setGraphProperties(properties);
		chart.setGraphReader(reader);
		chart.setGraphLabelField(labelField);
		chart.setGraphShowData(showData);
		chart.dirty = null;
		// After all four values are set, the owner is repainted so the chart shows them.
		peer.getOwner().repaint();
	}
}
