package com.alsatec.swing;

import com.alsatec.swing.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Wizard page with two lists: items are moved from the available list to the selected list and
 * back, by the buttons or a double click. The page's value is the selected items.
 */
public abstract class DualListPane extends JPanel implements WizardPage, ActionListener {
	/** button mask bits: one item right, one item left, all right, all left */
	public static final int MOVE_RIGHT = 1, MOVE_LEFT = 2, ALL_RIGHT = 4, ALL_LEFT = 8;

	protected TransferList availableList;
	protected TransferList selectedList;
	JButton rightButton = new JButton(">");
	JButton leftButton = new JButton("<");
	JButton allRightButton = new JButton(">>");
	JButton allLeftButton = new JButton("<<");
	// selected items at the last refresh
	Vector savedItems;

	public DualListPane(String title, String description, String tip, TransferList left, TransferList right) {
		this(title, description, tip, left, right, MOVE_RIGHT | MOVE_LEFT | ALL_RIGHT | ALL_LEFT);
	}

	/**
	 * @param buttons which move buttons to show, a mask of MOVE_RIGHT, MOVE_LEFT, ALL_RIGHT, ALL_LEFT
	 */
	public DualListPane(String title, String description, String tip, TransferList left, TransferList right,
			int buttons) {
		super(new BorderLayout(5, 5));
		availableList = left != null ? left : new TransferList();
		selectedList = right != null ? right : new TransferList();
		availableList.setPeer(selectedList);
		selectedList.setPeer(availableList);

		JPanel head = new JPanel(new GridLayout(0, 1));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		head.add(titleLabel);
		head.add(new JLabel(description));
		add(head, BorderLayout.NORTH);

		JPanel lists = new JPanel(new BorderLayout(5, 5));
		lists.add(new JScrollPane(availableList), BorderLayout.WEST);
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		JButton[] all = { rightButton, allRightButton, leftButton, allLeftButton };
		int[] bits = { MOVE_RIGHT, ALL_RIGHT, MOVE_LEFT, ALL_LEFT };
		for (int i = 0; i < all.length; i++) {
			if ((buttons & bits[i]) != 0) {
				all[i].addActionListener(this);
				buttonPanel.add(all[i]);
			}
		}
		JPanel buttonHolder = new JPanel(new BorderLayout());
		buttonHolder.add(buttonPanel, BorderLayout.NORTH);
		lists.add(buttonHolder, BorderLayout.CENTER);
		lists.add(new JScrollPane(selectedList), BorderLayout.EAST);
		add(lists, BorderLayout.CENTER);
		add(new JLabel(tip), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == rightButton)
			selectedList.takeSelectedFrom(availableList);
		else if (src == leftButton)
			availableList.takeSelectedFrom(selectedList);
		else if (src == allRightButton)
			selectedList.takeAllFrom(availableList);
		else if (src == allLeftButton)
			availableList.takeAllFrom(selectedList);
	}

	/**
	 * New available items; the selection is cleared.
	 */
	public void setItems(Vector items) {
		selectedList.clearItems();
		availableList.setItems(items);
	}

	/**
	 * True when the selected items differ from those at the last refresh.
	 */
	public boolean isChanged() {
		return !selectedList.getItems().equals(savedItems);
	}

	public void refresh() {
		savedItems = selectedList.getItems();
	}

	public void enter() throws Exception {
	}

	public Object getValue() throws Exception {
		return selectedList.getItems();
	}

	public Component getView() {
		return this;
	}
}
