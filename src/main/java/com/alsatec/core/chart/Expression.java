/*
 * A Swing panel for picking a ZFont: family, style, size, foreground colour and an optional
 * background colour, with a live preview. getInstance returns one shared panel. showDialog places
 * that panel in a new modal dialog with OK and Cancel buttons and returns whether OK was pressed.
 * setSelectedFont loads a font into the controls, and getSelectedFont builds a new ZFont from
 * them. Changes in the combo boxes repaint the preview. The colour buttons open a colour chooser,
 * and the checkbox removes the background colour.
 */
package com.alsatec.core.chart;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.LabeledComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class Expression extends JPanel implements ChangeListener,
        ItemListener, ActionListener {

    /**
     * Created once by getInstance and reused, so selections carry over from one dialog to the
     * next.
     */
    private static Expression instance;
    private LabeledComboBox familyBox, styleBox, sizeBox;
    private String sampleText = "Hello !";
    // draws the sample text centered in the currently selected font
    private JLabel preview = new JLabel() {
        public final void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Reads the current controls on every paint, so the preview keeps no state of its own.
            // Example: a 170 px wide label and 50 px of text give x = 60.
            ZFont font = (ZFont) getSelectedFont();
            FontMetrics metrics = g.getFontMetrics(font.asFont());
            int sampleWidth = metrics.stringWidth(sampleText);
            int sampleHeight = metrics.getHeight();
            int width = getWidth();
            int height = getHeight();
            int x = (width - sampleWidth) / 2;
            int y = (height - sampleHeight) / 2;
            // Moves the origin so ZFont.paint can draw at (0, 0), then moves it back so later
            // painting is not offset.
            g.translate(x, y);
            font.paint(g, sampleText, 0, 0);
            g.translate(-x, -y);
        }
    };

    /**
     * Position doubles as the style code: setSelectedFont indexes this array by getStyle, and
     * getSelectedFont uses the selected index. This holds only for styles 0 to 3.
     */
    Object[] styleNames = { ZMessages.getString("ZFontChooser.1"),
            ZMessages.getString("ZFontChooser.2"),
            ZMessages.getString("ZFontChooser.3"),
            ZMessages.getString("ZFontChooser.4") };
    /**
     * Set to true only by the OK button, so closing the dialog any other way reports false.
     */
    boolean confirmed = false;
    JDialog dialog;
    JCheckBox checkBox;

    JButton backColorButton, foreColorButton;
    private ColorIcon backColorIcon;
    private ColorIcon foreColorIcon;

    public Expression() {
        initComponents();
    }

    public final void stateChanged(ChangeEvent e) {
        preview.revalidate();
        preview.repaint();
    }

    /**
     * With null, the controls get defaults: the face from the messages, style 0, size 12, a white
     * foreground and a blue background. A null background means no background, and the checkbox
     * shows that state.
     */
    public final void setSelectedFont(Object font) {

        ZFont val = (ZFont) font;
        String face = val == null ? ZMessages.getString("ZFontChooser.5") : val
                .getFace();
        int style = val == null ? 0 : val.getStyle();
        int size = val == null ? 12 : val.getSize();

        familyBox.setSelectedItem(face);
        styleBox.setSelectedItem(styleNames[style]);
        sizeBox.setSelectedItem((size + ""));

        foreColorIcon.setColor(val == null ? Color.white : val.getForeColor());
        Color back = val == null ? Color.blue : val.getBackColor();

        // Changing the checkbox fires itemStateChanged, which resets the background icon. The icon
        // is therefore set on the next line, so the actual colour ends up in place.
        checkBox.setSelected(back == null);
        backColorIcon.setColor(back);

    }

    /**
     * If the size text is not a number, 16 is used.
     */
    public final Object getSelectedFont() {
        int size = 16;

        try {
            size = Integer.parseInt((String) sizeBox.getSelectedItem());
        } catch (NumberFormatException e) {
        }

        return new ZFont((String) familyBox.getSelectedItem(), styleBox.getSelectedIndex(), size,
                foreColorIcon.getColor(), backColorIcon.getColor());
    }

    public static Expression getInstance() {
        if (instance == null) {
            instance = new Expression();
        }
        return instance;

    }

    /**
     * Builds a new dialog on each call. Because the dialog is modal, show blocks until OK or
     * Cancel hides it; the dialog is then disposed, and the result is returned.
     */
    public final boolean showDialog(JComponent parent) {

        confirmed = false;

        JButton ok = new JButton(ZMessages.getString("ZFontChooser.7")), cancel = new JButton(
                ZMessages.getString("ZFontChooser.8"));
        ok.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                confirmed = true;
                dialog.hide();

            }
        });

        cancel.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                dialog.hide();

            }
        });

        dialog = new JDialog((Frame) null, ZMessages.getString("ZFontChooser.9"));
        dialog.setModal(true);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(ok);
        panel.add(cancel);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 40));

        // Adding the shared panel here takes it out of any earlier dialog, since a Swing component
        // has only one parent.
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.getContentPane().add(panel, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.show();
        dialog.dispose();

        return confirmed;
    }

    private void initComponents() {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // The family list is the set of font families installed on the local graphics environment.
        String[] names = env.getAvailableFontFamilyNames();

        familyBox = new LabeledComboBox(names, ZMessages.getString("ZFontChooser.10"), false);
        familyBox.setPreferredSize(new Dimension(120, 10));

        styleBox = new LabeledComboBox(styleNames, ZMessages.getString("ZFontChooser.11"), false);
        styleBox.setPreferredSize(new Dimension(90, 10));

        Object[] sizes = new Object[] { "6", "8", "10", "12", "14",
                "16", "18", "20", "22", "24", "26", "32", "48",
                "72" };

        sizeBox = new LabeledComboBox(sizes, ZMessages.getString("ZFontChooser.26"), true);
        sizeBox.setPreferredSize(new Dimension(60, 10));

        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;

        this.add(familyBox, gc);
        this.add(Box.createHorizontalStrut(5), gc);
        this.add(styleBox, gc);
        this.add(Box.createHorizontalStrut(5), gc);
        // REMAINDER ends the first row after the size box. Because gridwidth is not reset, each
        // later component takes a row of its own.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(sizeBox, gc);

        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 0;
        gc.insets = new Insets(5, 0, 2, 0);
        // createColorPanel creates the checkbox and both colour buttons, so it must run before the
        // listeners are added to them below.
        this.add(createColorPanel(), gc);
        gc.insets = new Insets(0, 0, 0, 0);
        this.add(Box.createVerticalStrut(5), gc);

        checkBox.addItemListener(this);

        foreColorButton.addActionListener(this);
        backColorButton.addActionListener(this);

        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 0;
        this.add(Box.createVerticalStrut(5), gc);
        this.add(preview, gc);
        preview.setBorder(BorderFactory.createEtchedBorder());
        preview.setPreferredSize(new Dimension(170, 70));

        familyBox.addChangeListener(this);
        styleBox.addChangeListener(this);
        sizeBox.addChangeListener(this);

        setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 20));
        setPreferredSize(new Dimension(350, 350));
    }

    public final void itemStateChanged(ItemEvent e) {
        // 1 is ItemEvent.SELECTED. Ticking the box disables the background button and clears the
        // background to null; unticking it enables the button again with white.
        backColorButton.setEnabled(e.getStateChange() != 1);

        Color val = backColorButton.isEnabled() ? Color.WHITE : null;
        backColorIcon.setColor(val);
        preview.repaint();

    }

    /**
     * Shared by both colour buttons; the event source decides which icon changes. If the chooser
     * is cancelled it returns null, and the colour stays as it was. The chooser always opens on
     * black.
     */
    public final void actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(this, ZMessages.getString("ZFontChooser.27"),
                Color.black);
        if (color != null) {
            ColorIcon icon = e.getSource() == foreColorButton ? foreColorIcon
                    : backColorIcon;
            icon.setColor(color);
        }

        preview.repaint();
    }

    /**
     * Puts the checkbox, initially ticked, on row 0, and the foreground and background buttons
     * side by side on row 1, each with 16 by 16 colour icons.
     */
    private JPanel createColorPanel() {

        JPanel panel = new JPanel();

        GridBagLayout gbag = new GridBagLayout();
        panel.setLayout(gbag);
        panel.setLayout(gbag);

        panel.setBorder(BorderFactory.createTitledBorder(ZMessages.getString("ZFontChooser.28")));
        checkBox = new JCheckBox(ZMessages.getString("ZFontChooser.29"), true);
        backColorIcon = new ColorIcon(16, 16);
        foreColorIcon = new ColorIcon(16, 16);
        foreColorButton = new JButton(ZMessages.getString("ZFontChooser.30"), foreColorIcon);
        backColorButton = new JButton(ZMessages.getString("ZFontChooser.31"), backColorIcon);

        Insets zeroInsets = new Insets(0, 0, 0, 0);
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
                1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, zeroInsets, 0, 0);
        gbag.setConstraints(checkBox, constraints);
        panel.add(checkBox);

        Insets insets = new Insets(3, 5, 3, 5);
        GridBagConstraints constr1 = new GridBagConstraints(0, 1, 1, 1, 1,
                1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, insets, 0, 0);
        gbag.setConstraints(foreColorButton, constr1);
        panel.add(foreColorButton);

        Insets insets2 = new Insets(3, 5, 3, 5);
        GridBagConstraints constr2 = new GridBagConstraints(1, 1, 1, 1, 1,
                1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, insets2, 0, 0);
        gbag.setConstraints(backColorButton, constr2);
        panel.add(backColorButton);

        return panel;
    }

}
