/*
 * Modal dialog for putting items in a custom order by dragging them in a DraggableList. The caller
 * builds it with the items, shows it, and after it hides checks confirmed and reads getItems for
 * the new order. Only OK sets confirmed; Cancel just hides the dialog.
 */
package com.alsatec.designer;

import com.alsatec.core.ZUtil;
import com.alsatec.swing.dnd.DraggableList;
import com.alsatec.swing.dnd.ReorderableListModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 自定义排序对话框
 */
public final class SortOrderDialog extends JDialog {

	/**
	 * Returns the model's items in their current order, including any reordering by dragging.
	 */
	public final Object[] getItems() {
		ReorderableListModel model;
		model = (ReorderableListModel) list.getModel();
		return model.items.toArray();
	}

	DraggableList list;

	/**
	 * Starts false and is set to true only by OK.
	 */
	boolean confirmed;

	/**
	 * text is an optional hint shown along the bottom with a help icon; null leaves it out.
	 */
	SortOrderDialog(JDialog parent, Object[] sortItems, String text) {
		super(parent, "自定义顺序", true);
		list = new DraggableList(new ReorderableListModel(sortItems));
		JPanel pan = new JPanel(new BorderLayout());
		pan.add(new JScrollPane(list));
		pan.setBorder(BorderFactory.createTitledBorder("可排序项(拖动所列项即可排序)"));
		this.getContentPane().add(pan, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridBagLayout());
		JButton button = new JButton("确定");
		button.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				confirmed = true;
				// Hiding the modal dialog lets the caller's show call return.
				hide();
			}
		});
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(10, 5, 0, 5);
		// REMAINDER puts each button on its own row, so OK and Cancel stack vertically.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		buttons.add(button, gc);
		button = new JButton("取消");
		button.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				hide();
			}
		});
		gc.weightx = 1;
		gc.insets = new Insets(2, 5, 0, 5);
		buttons.add(button, gc);
		// The glue gets weighty 1 and takes the spare height, which keeps the buttons at the top
		// of the column.
		gc.weighty = 1;
		buttons.add(Box.createGlue(), gc);
		this.getContentPane().add(buttons, BorderLayout.EAST);
		if (text != null) {
			JLabel tipLabel = new JLabel(text);
			tipLabel.setIcon(ZUtil.getIcon("/com/alsatec/icons/help.gif"));
			this.getContentPane().add(tipLabel, BorderLayout.SOUTH);
		}
		((JPanel) this.getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(6, 6, 6, 6));
		setSize(300, 400);

		this.setLocationRelativeTo(parent);
	}
}
