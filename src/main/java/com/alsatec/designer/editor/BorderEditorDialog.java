/*
 * Modal dialog for picking a ZBorder. A list of border panes switches a card panel to the chosen
 * pane's settings, and a preview below repaints a sample label with the border that pane builds,
 * on selection and on each pane change event. applyValue lends the built content pane to a fresh
 * modal dialog over the caller's window and preselects the pane matching the incoming border. It
 * waits until OK or Cancel hides that dialog, then takes the content pane back, after which
 * getValue yields the chosen border.
 */
package com.alsatec.designer.editor;

import com.alsatec.component.ZLabel;
import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZBorder;
import com.alsatec.designer.editor.border.BorderPane;
import com.alsatec.designer.editor.border.EmptyBorderPane;
import com.alsatec.designer.editor.border.PlainBorderPane;
import com.alsatec.designer.editor.border.ShadowBorderPane;
import com.alsatec.swing.ValueBinder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 邊框編輯器，提供多種邊框設定。
 *
 */
public final class BorderEditorDialog extends JDialog
		implements ValueBinder, ChangeListener {
	/**
	 * Only the OK button sets this; applyValue clears it before showing, so Cancel or closing the
	 * window leaves it false.
	 */
	boolean accepted = false;
	JList list;
	SamplePreview preview;
	CardLayout cardLayout;
	JPanel cardPanel;

	/**
	 * 構造函數
	 */
	public BorderEditorDialog(Frame frame, boolean build) {
		super(frame, com.alsatec.core.ZMessages.getString("ZBorderEditor.0"), true);
		// The private constructor passes false, so the temporary dialog in applyValue starts empty
		// and receives the borrowed content pane.
		if (build) {
			buildUi();
			dialog = this;
		}
	}

	private BorderEditorDialog(Frame frame) {
		this(frame, false);
	}

	private void buildUi() {
		list = new JList(new Object[]{new EmptyBorderPane(),
										new PlainBorderPane(),
										new ShadowBorderPane()});
		preview = new SamplePreview();
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);

		ListModel model = list.getModel();
		BorderPane p;

		// Each pane's toString doubles as its card name, which lets the selection listener show
		// the matching card.
		for (int i = 0; i < model.getSize(); i++) {
			p = (BorderPane) model.getElementAt(i);
			p.addChangeListener(this);

			cardPanel.add(p.toString(), p.getComponent());
		}

		list.addListSelectionListener(new ListSelectionListener() {
			public final void valueChanged(ListSelectionEvent e) {
				BorderPane p = (BorderPane) list.getSelectedValue();
				cardLayout.show(cardPanel, p.toString());
				updatePreview();
			}
		});

		preview.setPreferredSize(new Dimension(10, 80));

		JPanel panel = new JPanel(new BorderLayout());
		list.setPreferredSize(new Dimension(100, 2));

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(new JLabel(ZMessages.getString("ZBorderEditor.2")), BorderLayout.NORTH);
		panel2.add(new JScrollPane(list), BorderLayout.CENTER);
		panel.add(panel2, BorderLayout.WEST);
		panel.add(cardPanel, BorderLayout.CENTER);
		panel.add(preview, BorderLayout.SOUTH);

		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		JButton b = new JButton(com.alsatec.core.ZMessages.getString(
					"ZBorderEditor.3"));
		p2.add(b);
		JButton b2 = new JButton(com.alsatec.core.ZMessages.getString(
					"ZBorderEditor.4"));
		p2.add(b2);

		// Both buttons hide whatever dialog currently holds, which applyValue points at the
		// temporary dialog, so hiding it ends that blocking show call.
		b.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				accepted = true;

				dialog.hide();
			}
		});

		b2.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent evt) {
				dialog.hide();
			}
		});

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10,
						10), BorderFactory.createEtchedBorder()),
				BorderFactory.createEmptyBorder(10, 10, 5, 10)));

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(p2, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * 取得輸入值
	 */
	public final Object getValue() {
		// The empty pane returns null, so null here means no border.
		BorderPane p = (BorderPane) list.getSelectedValue();

		return p.createBorder();
	}

	final void updatePreview() {
		BorderPane p = (BorderPane) list.getSelectedValue();

		// The selection can still be empty before a pane is picked.
		if (p != null) {
			preview.setSampleBorder(p.createBorder());
		}
	}

	/**
	 * 狀態改變。
	 */
	public final void stateChanged(ChangeEvent e) {
		updatePreview();
	}

	private void selectBorder(Object border) {
		ListModel model = list.getModel();
		BorderPane p;

		for (int i = 0; i < model.getSize(); i++) {
			p = (BorderPane) model.getElementAt(i);

			// The first accepting pane wins: null goes to the empty pane, other values go by type.
			// If none accepts, the selection stays. Loading before selecting lets the selection
			// listener preview the loaded settings.
			if (p.accepts(border)) {
				p.loadBorder(border);
				list.setSelectedIndex(i);

				return;
			}
		}
	}

	public final boolean applyValue(JComponent preview, Object border) {
		// The cast requires the preview's top-level ancestor to be a Frame.
		dialog = new BorderEditorDialog((Frame) preview.getTopLevelAncestor());
		dialog.setContentPane(getContentPane());
		dialog.pack();
		dialog.setLocationRelativeTo(preview);

		selectBorder(border);
		accepted = false;
		dialog.show();
		// show blocks until a button hides the modal dialog, and the content pane then comes back
		// here so a later call can lend it again.
		setContentPane(dialog.getContentPane());
		dialog.dispose();

		return accepted;
	}

	private BorderEditorDialog dialog;

	private final class SamplePreview extends JLabel {
		ZBorder border;

		ZLabel sample = new ZLabel(0, 0, 10, 10);

		{
			sample.setText(com.alsatec.core.ZMessages.getString(
					"ZBorderEditor.5"));
			sample.setBackColor(Color.white);
		}

		public final void paintComponent(Graphics gr) {
			Rectangle r = getBounds();
			// Bounds are made local and shrunk by 20 pixels per side; a 300 by 80 preview paints
			// the sample at (20, 20), sized 260 by 40.
			r.x = r.y = 0;
			r.grow(-20, -20);
			sample.setBounds(r);
			sample.setBorder(border);

			sample.paint((Graphics2D) gr);
		}

		public final void setSampleBorder(ZBorder b) {
			border = b;
			repaint();
		}
	}
}
