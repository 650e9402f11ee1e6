/*
 * A Swing panel for choosing which data set of the designer configuration a chart reads, its label
 * column and the columns it shows as series, for either of two chart types. The constructor fills
 * the data-set combo from App.getConfiguration() and then listens to it, so each later choice
 * rebuilds both column lists from that reader's column names. init copies a chart's current
 * choices into the three controls, and apply writes them back to the chart. The chosen reader is
 * looked up again by name on every call to getReader.
 */
package com.alsatec.designer;

import com.alsatec.chartui.ShowData;
import com.alsatec.core.chart.ZChart;
import com.alsatec.core.chart.ZShowData;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The data tab of the chart dialogs: the data set of the configuration the chart reads, its label
 * column and the columns it shows as series.
 */
public class ZDataSelector extends JPanel implements ActionListener {

	final JComboBox readers = new JComboBox();

	final JComboBox labelColumn = new JComboBox();

	final JList dataColumns = new JList();

	public ZDataSelector() {
		super(new BorderLayout(10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 18, 18, 18));
		JPanel top = new JPanel(new GridLayout(2, 1, 0, 5));
		top.add(readers);
		top.add(labelColumn);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(dataColumns), BorderLayout.CENTER);
		ZDesignerConfiguration config = App.getConfiguration();
		for (int i = 0; i < config.getDataSetProxyCount(); i++)
			readers.addItem(config.getDataSetProxy(i).getName());
		// The combo starts with nothing selected, and the listener is added only after the combo
		// is filled, so filling it runs no column lookup.
		readers.setSelectedItem(null);
		readers.addActionListener(this);
	}

	/**
	 * Lists the columns of the data set chosen.
	 */
	public void actionPerformed(ActionEvent e) {
		ZRowsReader reader = getReader();
		// A null reader and a reader without column names both end in an empty array, which clears
		// the label combo and the series list.
		String[] columns = reader == null ? null : ZRowSet.getColumnNames(reader);
		if (columns == null)
			columns = new String[0];
		labelColumn.removeAllItems();
		for (int i = 0; i < columns.length; i++)
			labelColumn.addItem(columns[i]);
		dataColumns.setListData(columns);
	}

	ZRowsReader getReader() {
		Object name = readers.getSelectedItem();
		// The selected name is resolved through the configuration's data set list, so a name the
		// configuration no longer holds gives null.
		return name == null ? null : (ZRowsReader) App.getConfiguration().getVariable((String) name);
	}

	public void init(ZChart chart) {
		// setSelectedItem fires an action event, so actionPerformed refills the columns first and
		// the label and series selections below apply to the new lists.
		readers.setSelectedItem(chart.getReaderVariable());
		labelColumn.setSelectedItem(chart.getLabelData());
		Vector shown = chart.getShowData();
		dataColumns.clearSelection();
		// Each shown field is matched by name against the refreshed list, and a field the data set
		// lacks selects nothing.
		for (int i = 0; shown != null && i < shown.size(); i++) {
			select(((ZShowData) shown.get(i)).getField());
		}
	}

	/**
	 * Adds the column named to the columns shown.
	 */
	private void select(String field) {
		// addSelectionInterval adds to the current selection, so all matching rows stay selected
		// together.
		for (int j = 0; j < dataColumns.getModel().getSize(); j++)
			if (dataColumns.getModel().getElementAt(j).equals(field))
				dataColumns.addSelectionInterval(j, j);
	}

	public void apply(ZChart chart) {
		chart.setReaderVariable((String) readers.getSelectedItem());
		// Both the name and the reader object are stored, and getReader gives null when no data
		// set is chosen.
		chart.setReader(getReader());
		chart.setLabelData((String) labelColumn.getSelectedItem());
		Vector shown = new Vector();
		Object[] fields = dataColumns.getSelectedValues();
		for (int i = 0; i < fields.length; i++)
			shown.add(new ZShowData((String) fields[i], (String) fields[i]));
		chart.setShowData(shown);
	}

	public void init(com.alsatec.kc.ZChart graph) {
		// This chart type keeps a reader rather than a name, so the reader's name is what the
		// combo selects, and a null reader clears the selection.
		readers.setSelectedItem(graph.getGraphReader() == null ? null : graph.getGraphReader().getName());
		labelColumn.setSelectedItem(graph.getGraphLabelField());
		Vector shown = graph.getGraphShowData();
		dataColumns.clearSelection();
		for (int i = 0; shown != null && i < shown.size(); i++) {
			select(((ShowData) shown.get(i)).getField());
		}
	}

	/**
	 * Gives the graph the data chosen, keeping the tooltip of a column it shows already; a graph
	 * whose data set the configuration lacks keeps its own until one is chosen.
	 */
	public void apply(com.alsatec.kc.ZChart graph) {
		if (getReader() == null)
			return;
		graph.setGraphReader(getReader());
		graph.setGraphLabelField((String) labelColumn.getSelectedItem());
		Vector old = graph.getGraphShowData(), shown = new Vector();
		Object[] fields = dataColumns.getSelectedValues();
		for (int i = 0; i < fields.length; i++) {
			ShowData data = new ShowData((String) fields[i], null);
			// The loop does not stop at a match, so if old holds the field more than once the last
			// entry is kept.
			for (int j = 0; old != null && j < old.size(); j++)
				if (fields[i].equals(((ShowData) old.get(j)).getField()))
					data = (ShowData) old.get(j);
			shown.add(data);
		}
		graph.setGraphShowData(shown);
	}
}
