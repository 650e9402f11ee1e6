/*
 * Lets the user pick a font face, style, size, foreground color and optional background color,
 * shows the choice live in a preview, and wraps the result as a ZFont. setSelectedFont loads a
 * font into the controls, getSelectedFont reads them back, and the preview calls getSelectedFont
 * on every paint, so a control change only needs a repaint. One shared panel comes from
 * getInstance, and showDialog places it in a fresh modal dialog on each call, returning whether OK
 * was pressed. The "no background" check box and the background color go together: checked means a
 * null background color.
 */
package com.alsatec.core.chart;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.EmptyIcon;
import com.alsatec.swing.LabeledComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

public class FontChooser extends JPanel implements ChangeListener, ItemListener, ActionListener {
    /**
     * Created lazily by getInstance without synchronization, so a single instance is only
     * guaranteed while all calls come from one thread, such as the Swing event thread.
     */
    private static FontChooser instance;

    private static final String defaultText = "Hello !";
    private LabeledComboBox familyChooser;
    private LabeledComboBox styleChooser;
    private LabeledComboBox sizeChooser;
    private String sampleText = defaultText;


    private FontPreview preview = new FontPreview(this, sampleText);

    /**
     * Display names come from the message bundle, so the style box shows localized text while its
     * index carries the style number.
     */
    Object[] styleNames = {ZMessages.getString("ZFontChooser.1"), ZMessages.getString("ZFontChooser.2"), ZMessages.getString("ZFontChooser.3"), ZMessages.getString("ZFontChooser.4")};

    /**
     * Set only by the OK button; showDialog resets it on entry, so Cancel or closing the window
     * gives false.
     */
    boolean confirmed = false;
    JDialog dialog;

    JCheckBox checkBox;
    JButton backColorButton;
    JButton foreColorButton;

    private com.alsatec.core.chart.ColorIcon backColorIcon;
    private com.alsatec.core.chart.ColorIcon foreColorIcon;


    public FontChooser() {
        super();
        initComponents();
    }

    public void stateChanged(ChangeEvent e) {
        // Fired by the three combo boxes; a repaint is enough because the preview rebuilds its
        // font from the current selections.
        preview.revalidate();
        preview.repaint();
    }

    public void setSelectedFont(Object font) {

        ZFont f = (ZFont) font;
        // A null font loads defaults: the bundle's default family, style 0, size 12, white text on
        // blue.
        String family = f == null ? ZMessages.getString("ZFontChooser.5") : f.getFace();
        int style = f == null ? 0 : f.getStyle();
        int size = f == null ? 12 : f.getSize();

        familyChooser.setSelectedItem(family);
        // styleNames has four entries, so only styles 0 to 3 load; any other style throws
        // ArrayIndexOutOfBoundsException.
        styleChooser.setSelectedItem(styleNames[style]);
        sizeChooser.setSelectedItem(size + "");

        foreColorIcon.setColor(f == null ? Color.white : f.getForeColor());
        Color back = f == null ? Color.blue : f.getBackColor();

        // The check box is set first: a change of its state fires itemStateChanged, which sets the
        // background icon to white or null, and the next line then overwrites that with the font's
        // own background.
        checkBox.setSelected(back == null);
        backColorIcon.setColor(back);

    }

    /**
     * Builds a font from the current selections.
     */
    public Object getSelectedFont() {

        // Fallback when the size box holds text that is not a whole number, e.g. "abc" gives size
        // 16.
        int size = 16;

        try {
            size = Integer.parseInt((String) sizeChooser.getSelectedItem());
        } catch (NumberFormatException e) {
        }

        // setSelectedFont indexes styleNames with getStyle(), and here the selected index is passed back
        // as the style, so the two agree only while the list order stays as it is.
        return new ZFont((String) familyChooser.getSelectedItem(), styleChooser.getSelectedIndex(), size, foreColorIcon.getColor(), backColorIcon.getColor());
    }

    /**
     * Returns the shared chooser, creating it on first use.
     */
    public static FontChooser getInstance() {

        if (instance == null) {

            instance = new FontChooser();
        }

        return instance;
    }

    public boolean showDialog(JComponent parent) {

        this.confirmed = false;
        // Buttons and dialog are rebuilt on every call; the listeners read the dialog field, which
        // is assigned below before the dialog can be shown.
        JButton ok = new JButton(ZMessages.getString("ZFontChooser.7"));
        JButton cancel = new JButton(ZMessages.getString("ZFontChooser.8"));

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed = true;
                dialog.hide();
            }
        });

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.hide();
            }
        });

        dialog = new JDialog((Frame) null, ZMessages.getString("ZFontChooser.9"));
        dialog.setModal(true);

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.add(ok);
        buttonPane.add(cancel);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 40));

        // Adding the shared panel to this new content pane takes it out of any dialog left from an
        // earlier call.
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
        dialog.pack();

        dialog.setLocationRelativeTo(parent);

        // A modal show blocks until OK or Cancel hides the dialog; only then is it disposed and
        // the flag read.
        dialog.show();
        dialog.dispose();

        return this.confirmed;

    }

    private void initComponents() {

        // The family list is the set of font families installed on the running machine.
        final String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        familyChooser = new LabeledComboBox(families, ZMessages.getString("ZFontChooser.10"), false);

        familyChooser.setPreferredSize(new Dimension(120, 10));

        styleChooser = new LabeledComboBox(styleNames, ZMessages.getString("ZFontChooser.11"), false);
        styleChooser.setPreferredSize(new Dimension(90, 10));

        // getSelectedFont parses these strings back to int, so each entry must be a whole number.
        final Object[] sizes = {"6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "32", "48", "72"};
        sizeChooser = new LabeledComboBox(sizes, ZMessages.getString("ZFontChooser.26"), true);
        sizeChooser.setPreferredSize(new Dimension(60, 10));


        this.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;

        this.add(familyChooser, gbc);
        this.add(Box.createHorizontalStrut(5), gbc);

        this.add(styleChooser, gbc);
        this.add(Box.createHorizontalStrut(5), gbc);

        // The size box ends the first row, and later components each take a full row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(sizeChooser, gbc);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 0;

        gbc.insets = new Insets(5, 0, 2, 0);

        // buildColorPanel creates the check box and both color buttons, so it has to run before
        // the listeners are attached below.
        this.add(buildColorPanel(), gbc);

        gbc.insets = new Insets(0, 0, 0, 0);

        this.add(Box.createVerticalStrut(5), gbc);

        checkBox.addItemListener(this);
        foreColorButton.addActionListener(this);
        backColorButton.addActionListener(this);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 0;

        this.add(Box.createVerticalStrut(5), gbc);

        // The preview is the last full-width row; its preferred 170 by 70 size is the area the
        // sample text is centered in.
        this.add(preview, gbc);


        preview.setBorder(BorderFactory.createEtchedBorder());

        preview.setPreferredSize(new Dimension(170, 70));

        familyChooser.addChangeListener(this);
        styleChooser.addChangeListener(this);
        sizeChooser.addChangeListener(this);

        this.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 20));

        this.setPreferredSize(new Dimension(350, 350));


    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {

        // Checked means no background: the button is disabled and the color becomes null;
        // unchecked re-enables the button and resets the color to white.
        backColorButton.setEnabled(e.getStateChange() != ItemEvent.SELECTED);

        Color bgColor = backColorButton.isEnabled() ? Color.WHITE : null;

        backColorIcon.setColor(bgColor);

        preview.repaint();
    }


    public void actionPerformed(ActionEvent e) {

        // One handler serves both color buttons, told apart by the event source; the chooser
        // always opens on black, and Cancel returns null so the icon keeps its color.
        Color color = JColorChooser.showDialog(this, ZMessages.getString("ZFontChooser.27"), Color.black);

        if (color != null) {

            if (e.getSource() == foreColorButton)
                foreColorIcon.setColor(color);
            else
                backColorIcon.setColor(color);
        }

        preview.repaint();

    }


    class ColorIcon extends EmptyIcon {

        Color color = Color.red;

        public ColorIcon(int width, int height) {
            super(width, height);

        }

        public void setColor(Color c) {
            this.color = c;
        }

        /**
         * @see javax.swing.Icon#paintIcon(java.awt.Component,
         * java.awt.Graphics, int, int)
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.black);
            g.drawRect(x, y, getIconWidth(), getIconHeight());
        }

    }


    /**
     * build a font color panel.
     *
     * @return JPanel
     */
    private JPanel buildColorPanel() {

        JPanel panel = new JPanel();

        GridBagLayout gbLayout = new GridBagLayout();

        panel.setLayout(gbLayout);

        panel.setLayout(gbLayout);

        panel.setBorder(BorderFactory.createTitledBorder(ZMessages.getString("ZFontChooser.28")));

        checkBox = new JCheckBox(ZMessages.getString("ZFontChooser.29"), true);
        // The fully qualified name picks the package-level ColorIcon type; a plain ColorIcon here
        // would resolve to the nested class of the same name.
        backColorIcon = new com.alsatec.core.chart.ColorIcon(16, 16);
        foreColorIcon = new com.alsatec.core.chart.ColorIcon(16, 16);

        foreColorButton = new JButton(ZMessages.getString("ZFontChooser.30"), foreColorIcon);
        backColorButton = new JButton(ZMessages.getString("ZFontChooser.31"), backColorIcon);

        GridBagConstraints c;

        {
            int gridx;
            int gridy;
            int cellWidth;
            int cellHeight;
            double cellWeightx;
            double cellWeighty;
            int anchor;
            int fill;
            Insets insets;

            gridx = 0;
            gridy = 0;

            cellWidth = 1;
            cellHeight = 1;

            cellWeightx = 1.0d;
            cellWeighty = 1.0d;

            anchor = GridBagConstraints.CENTER;
            fill = GridBagConstraints.HORIZONTAL;

            insets = new Insets(0, 0, 0, 0);

            c = new GridBagConstraints(gridx, gridy, cellWidth, cellHeight,
                    cellWeightx, cellWeighty, anchor, fill, insets, 0, 0);
        }


        // The check box sits alone in row 0; the two buttons share row 1, foreground in column 0
        // and background in column 1, each with 3 and 5 pixel insets.
        gbLayout.setConstraints(checkBox, c);

        panel.add(checkBox);

        {
            int gridx;
            int gridy;
            int cellWidth;
            int cellHeight;
            double cellWeightx;
            double cellWeighty;
            int anchor;
            int fill;
            Insets insets;

            gridx = 0;
            gridy = 1;

            cellWidth = 1;
            cellHeight = 1;

            cellWeightx = 1.0d;
            cellWeighty = 1.0d;

            anchor = GridBagConstraints.CENTER;
            fill = GridBagConstraints.HORIZONTAL;

            insets = new Insets(3, 5, 3, 5);

            c = new GridBagConstraints(gridx, gridy, cellWidth, cellHeight,
                    cellWeightx, cellWeighty, anchor, fill, insets, 0, 0);
        }

        gbLayout.setConstraints(foreColorButton, c);
        panel.add(foreColorButton);

        {
            int gridx;
            int gridy;
            int cellWidth;
            int cellHeight;
            double cellWeightx;
            double cellWeighty;
            int anchor;
            int fill;
            Insets insets;

            gridx = 1;
            gridy = 1;

            cellWidth = 1;
            cellHeight = 1;

            cellWeightx = 1.0d;
            cellWeighty = 1.0d;

            anchor = GridBagConstraints.CENTER;
            fill = GridBagConstraints.HORIZONTAL;

            insets = new Insets(3, 5, 3, 5);

            c = new GridBagConstraints(gridx, gridy, cellWidth, cellHeight,
                    cellWeightx, cellWeighty, anchor, fill, insets, 0, 0);
        }

        gbLayout.setConstraints(backColorButton, c);
        panel.add(backColorButton);

        return panel;

    }


    /**
     * Draws the sample text in the font currently selected in the chooser, centered in the label.
     */
    static class FontPreview extends JLabel {
        String text;

        private final FontChooser chooser;


        public FontPreview(FontChooser chooser, final String text) {

            super();

            this.chooser = chooser;
            this.text = new String();
            this.text = text;


        }

        public void paintComponent(Graphics g) {

            super.paintComponent(g);

            // Fetched on every paint, so the preview matches the controls without listening to
            // them itself.
            ZFont f = (ZFont) chooser.getSelectedFont();

            FontMetrics fm = g.getFontMetrics(f.asFont());

            int strw = fm.stringWidth(this.chooser.sampleText);
            int strh = fm.getHeight();

            int width = this.getWidth();
            int height = this.getHeight();

            // Centering example: a preview 170 pixels wide and a string 50 pixels wide give ox 60;
            // a height of 70 and a line height of 16 give oy 27.
            int ox = (width - strw) / 2;
            int oy = (height - strh) / 2;

            g.translate(ox, oy);

            f.paint(g, this.chooser.sampleText, 0, 0);

            // Undoing the translation restores the Graphics origin Swing passed in, for any later
            // painting with the same context.
            g.translate(-ox, -oy);


        }
    }
}
