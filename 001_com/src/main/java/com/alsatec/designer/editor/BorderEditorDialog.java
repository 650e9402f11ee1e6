/*
 * Lets the user pick and configure a ZBorder in a modal dialog. A list holds one BorderPaneItem
 * per border kind. Selecting one shows that item's editor card and repaints the preview strip, and
 * edits inside an item call back through stateChanged to repaint it too. setValue picks the item
 * that accepts an incoming border, getValue returns the selected item's border, and showModal or
 * showDialog report whether OK was pressed.
 */
package com.alsatec.designer.editor;

import com.alsatec.component.ZLabel;
import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZBorder;
import com.alsatec.designer.editor.border.BorderPaneItem;
import com.alsatec.designer.editor.border.NoBorderPane;
import com.alsatec.designer.editor.border.ZPlainBorderPane;
import com.alsatec.designer.editor.border.ZShadowBorderPane;
import com.alsatec.swing.Chooser;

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

public class BorderEditorDialog extends JDialog implements Chooser,
    ChangeListener {
  /**
   * Set only by OK and cleared before each showing, so Cancel or closing the window yields false.
   */
  boolean confirmed = false;

  JList list;

  BorderPreview preview;

  CardLayout cardLayout;

  JPanel cardPanel;

  /**
   * The dialog that OK and Cancel hide: this one once initialized, or a temporary host while
   * showDialog runs.
   */
  private BorderEditorDialog previewDialog;

  /**
   * A bare dialog without components, which showDialog uses only to host this dialog's content
   * pane.
   */
  private BorderEditorDialog(Frame frame) {
    this(frame, false);
  }

  public BorderEditorDialog(Frame frame, boolean initDialog) {
    super(frame, ZMessages.getString("ZBorderEditor.0"), true);
    if (initDialog) {
      initComponents();
      this.previewDialog = this;
    }
  }

  /**
   * Each item's toString names its card, so the names must differ for every card to be reachable.
   */
  private void initComponents() {
    list = new JList(new Object[] { new NoBorderPane(), new ZPlainBorderPane(),
        new ZShadowBorderPane() });
    preview = new BorderPreview(this);
    this.cardLayout = new CardLayout();
    this.cardPanel = new JPanel(cardLayout);
    ListModel model = list.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      BorderPaneItem item = (BorderPaneItem) model.getElementAt(i);
      item.setChangeListener(this);
      cardPanel.add(item.toString(), item.getEditorComponent());
    }

    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        BorderPaneItem item = (BorderPaneItem) list.getSelectedValue();
        cardLayout.show(cardPanel, item.toString());

        updatePreview();
      }
    });

    // A height of 80 leaves a sample 40 pixels high once BorderPreview insets it by 20 on each
    // side.
    preview.setPreferredSize(new Dimension(10, 80));

    JPanel main = new JPanel(new BorderLayout());
    // left panel

    list.setPreferredSize(new Dimension(100, 2));

    JPanel left = new JPanel(new BorderLayout());
    left.add(new JLabel(ZMessages.getString("ZBorderEditor.2")),
        BorderLayout.NORTH);
    left.add(new JScrollPane(list), BorderLayout.CENTER);

    main.add(left, "West");
    main.add(cardPanel, "Center");
    main.add(preview, "South");

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

    JButton ok = new JButton(ZMessages.getString("ZBorderEditor.3"));
    buttonPanel.add(ok);

    JButton cancel = new JButton(ZMessages.getString("ZBorderEditor.4"));
    buttonPanel.add(cancel);

    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        confirmed = true;
        previewDialog.hide();
      }
    });

    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        previewDialog.hide();
      }
    });

    main.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(10, 10, 10, 10),
            BorderFactory.createEtchedBorder()),
        BorderFactory.createEmptyBorder(10, 10, 5, 10)));

    getContentPane().add(main, "Center");
    getContentPane().add(buttonPanel, "South");

    pack();

  }

  public Object getValue() {
    BorderPaneItem item = (BorderPaneItem) list.getSelectedValue();

    return item.getZBorder();
  }

  void updatePreview() {
    BorderPaneItem item = (BorderPaneItem) list.getSelectedValue();

    if (item != null) {
      preview.setPreviewBorder(item.getZBorder());
    }
  }

  public void stateChanged(ChangeEvent e) {
    updatePreview();
  }

  /**
   * Picks the first item in list order whose accepts returns true, loads the border into it and
   * selects it; the selection listener then shows its card and refreshes the preview. If no item
   * accepts, nothing changes.
   */
  public void setValue(Object object) {
    ListModel model = list.getModel();

    for (int i = 0; i < model.getSize(); i++) {
      BorderPaneItem item = (BorderPaneItem) model.getElementAt(i);

      if (item.accepts(object)) {
        item.setZBorder(object);
        list.setSelectedIndex(i);

        break;
      }
    }
  }

  /**
   * Shows this dialog, which blocks because it is modal, and returns true only if OK closed it.
   */
  public boolean showModal(JComponent parent) {
    confirmed = false;

    this.setLocationRelativeTo(parent);
    show();

    return confirmed;
  }

  /**
   * Runs the editor in a fresh dialog owned by the parent's top-level window, which must be a
   * Frame. The content pane is lent to that dialog for the modal show, taken back afterwards, and
   * the host is then disposed. The buttons still set this instance's confirmed flag.
   */
  public boolean showDialog(JComponent parent, Object obj) {
    previewDialog = new BorderEditorDialog((Frame) parent.getTopLevelAncestor());
    previewDialog.setContentPane(getContentPane());
    previewDialog.pack();

    previewDialog.setLocationRelativeTo(parent);
    setValue(obj);
    confirmed = false;
    previewDialog.show();
    setContentPane(previewDialog.getContentPane());
    previewDialog.dispose();

    return confirmed;
  }

  static class BorderPreview extends JLabel {

    ZBorder border;

    ZLabel label;

    private final BorderEditorDialog dialog;

    BorderPreview(BorderEditorDialog dialog) {
      this.dialog = dialog;
      label = new ZLabel(0, 0, 10, 10);
      label.setText(ZMessages.getString("ZBorderEditor.5"));
      label.setBackColor(Color.white);
    }

    /**
     * Draws only the ZLabel sample, in local coordinates and shrunk by 20 pixels on each side: a
     * 300 by 80 preview gives bounds 20, 20, 260, 40. The border stays null until setPreviewBorder
     * is first called.
     */
    public void paintComponent(Graphics g) {
      Rectangle bounds = getBounds();
      bounds.y = 0;
      bounds.x = 0;
      bounds.grow(-20, -20);
      label.setBounds(bounds);
      label.setBorder(border);
      label.paint((Graphics2D) g);
    }

    public void setPreviewBorder(ZBorder border) {
      this.border = border;
      this.repaint();
    }
  }
}
