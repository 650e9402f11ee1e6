/*
 * Builds a modal, three-tab wizard dialog that edits a ZChart: the first tab picks the chart type,
 * the second holds a ZDataSelector, and the third holds captions, options, tick format, label
 * angle and fonts. The constructor builds and wires every control and then calls loadChart to copy
 * the chart's values into them. The caller shows the dialog, checks isConfirmed, and then calls
 * saveChart to write the control values back. Fonts are not kept in fields. Each font button holds
 * its ZFont as a client property under fontPropertyKey: loadChart sets it, the font chooser
 * replaces it, and saveChart reads it. Choosing a type code from 300 to 303 switches the settings
 * tab into label-expression mode.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.chart.ZChart;
import com.alsatec.core.chart.ZFont;
import com.alsatec.core.chart.FontChooser;
import com.alsatec.designer.editor.FormatEditorDialog;
import com.alsatec.formatter.ZFormat;
import com.alsatec.swing.IconListPanel;
import com.alsatec.swing.IconListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own ActionListener for Prev, Next, OK, Cancel and the six font buttons, and
 * actionPerformed tells them apart by comparing the event source by identity.
 */
public final class ChartCustomDialog extends JDialog implements ActionListener {
    /**
     * Client-property key under which every font button stores its ZFont. It is static, so all
     * dialog instances share the same key, and setButtonFont and getButtonFont must read it with
     * the same value.
     */
    public static String fontPropertyKey = "font.property";

    /**
     * Built lazily by getChartTypes and then shared by all instances. Each row holds a localized
     * label, an icon base name and the type code as a string, and the row order is the order of
     * the type list.
     */
    static Object[][] chartTypes;

    /**
     * Index of the selected tab, kept current by the tab change listener. Prev and Next move one
     * step from this value.
     */
    private int tabIndex;

    private JButton nextButton;

    private JButton prevButton;

    private JButton cancelButton;

    private JButton xCaptionFontButton;

    private JButton yCaptionFontButton;

    private JButton legendFontButton;

    private JButton titleFontButton;

    private JButton tickFontButton;

    private JButton okButton;

    private JTabbedPane tabbedPane;

    private JTextField xCaptionField;

    private JTextField yCaptionField;

    private JTextField titleField;

    private JCheckBox legendCheck;

    private JCheckBox gridlineCheck;

    private JTextField formatField;

    private JSlider angleSlider;

    /**
     * Set only by the OK branch. Cancel hides the dialog and leaves it false, so callers use
     * isConfirmed to decide whether saveChart should run.
     */
    private boolean confirmed = false;

    /**
     * Type list on the first tab. Its selected value is the type code string, which the selection
     * listener and saveChart parse with Integer.parseInt.
     */
    private IconListPanel chartTypeList;

    /**
     * Data tab. loadChart hands it the chart through init, and saveChart writes its state back
     * through apply, as the last step.
     */
    private ZDataSelector dataSelector;

    private JButton xLabelFontButton;

    private JLabel formatLabel;

    private JButton formatButton;

    private JLabel xCaptionLabel;

    private JLabel yCaptionLabel;

    private JTextField labelExprField;

    /**
     * Current tick format, possibly null. loadChart takes it from the chart and chooseFormat
     * replaces it. saveChart writes this object, not the text of formatField.
     */
    ZFormat tickFormat;

    /**
     * Creates a modal dialog that edits the given chart.
     * 
     * @param owner
     *            java.awt.Frame
     * @param chart
     *            the chart whose settings are shown
     */
    public ChartCustomDialog(Frame owner, ZChart chart) {
        // The third argument makes the dialog modal, so showing it blocks until OK or Cancel hides
        // it.
        super(owner, ZMessages.getString("ZChartCustomDialog.1"), true); //$NON-NLS-1$

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        tabbedPane = new JTabbedPane();

        {
            // Two-by-two grid filled in add order: options and label expression, then format and
            // rotation, then captions, then fonts.
            JPanel settingsPanel = new JPanel(new GridLayout(2, 2));
            settingsPanel.setBorder(BorderFactory.createEmptyBorder(8, 40, 15, 40));

            // Left cell of the first row: the legend and gridline checkboxes sit above the
            // label-expression field.
            JPanel controlPanel_a = new JPanel(new GridLayout(2, 1));

            {
                legendCheck = new JCheckBox(ZMessages.getString("ZChartCustomDialog.3")); //$NON-NLS-1$
                gridlineCheck = new JCheckBox(ZMessages.getString("ZChartCustomDialog.4")); //$NON-NLS-1$
                JPanel lowerPanelLeft = new JPanel(new GridLayout(1, 2));
                lowerPanelLeft.add(legendCheck);
                lowerPanelLeft.add(gridlineCheck);
                lowerPanelLeft.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10,
                        10, 20), BorderFactory.createTitledBorder(ZMessages.getString("ZChartCustomDialog.2")))); //$NON-NLS-1$
                controlPanel_a.add(lowerPanelLeft);
            }

            // add label expr editor
            {
                JPanel p = new JPanel();
                p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20),
                        BorderFactory.createTitledBorder(ZMessages.getString("ZCustomChartDialog.a0")))); //$NON-NLS-1$

                // Enabled only when setLabelExprMode receives true. Every other mode greys it out.
                this.labelExprField = new JTextField();
                labelExprField.setPreferredSize(new Dimension(160, 25));
                p.add(labelExprField);
                controlPanel_a.add(p);
            }

            settingsPanel.add(controlPanel_a);

            {
                JPanel controlPnl_b = new JPanel(new GridLayout(2, 1));

                {
                    JPanel rotationPanel = new JPanel(new BorderLayout());
                    rotationPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10,
                            10, 10), BorderFactory.createTitledBorder(ZMessages.getString("ZChartCustomDialog.5")))); //$NON-NLS-1$

                    // The slider spans 0 to 180 degrees, with major ticks every 45, so it shows
                    // labels 0, 45, 90, 135 and 180. The bounded model clamps values set outside
                    // this range, so a chart angle of 200 shows as 180.
                    angleSlider = new JSlider();
                    angleSlider.setMajorTickSpacing(45);
                    angleSlider.setPaintTicks(true);
                    angleSlider.setMaximum(180);
                    angleSlider.setMinimum(0);
                    angleSlider.setPaintLabels(true);

                    JPanel formatPanel = new JPanel(new BorderLayout());
                    formatPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                            .createEmptyBorder(10, 10, 5, 10), BorderFactory.createTitledBorder(ZMessages.getString("ZChartCustomDialog.6")))); //$NON-NLS-1$
                    this.formatLabel = new JLabel(ZMessages.getString("ZChartCustomDialog.7")); //$NON-NLS-1$
                    formatField = new JTextField();
                    // Shows the text form of tickFormat. saveChart does not parse what is typed
                    // here.
                    formatField.setColumns(20);
                    formatPanel.add(formatLabel, BorderLayout.WEST);
                    JPanel p = new JPanel(new BorderLayout());
                    p.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 10));
                    p.add(formatField, BorderLayout.CENTER);
                    this.formatButton = new JButton("..."); //$NON-NLS-1$
                    p.add(formatButton, BorderLayout.EAST);
                    formatButton.setPreferredSize(new Dimension(25, 0));
                    // The "..." button opens the format editor through chooseFormat.
                    formatButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            chooseFormat();
                        }
                    });
                    formatPanel.add(p, BorderLayout.CENTER);

                    rotationPanel.add(angleSlider, BorderLayout.CENTER);
                    controlPnl_b.add(formatPanel);
                    controlPnl_b.add(rotationPanel);
                }

                settingsPanel.add(controlPnl_b);
            }

            {

                {

                    JPanel labelPanel = new JPanel(new BorderLayout());
                    labelPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                            .createEmptyBorder(10, 10, 10, 20), BorderFactory.createTitledBorder(ZMessages.getString("ZChartCustomDialog.9")))); //$NON-NLS-1$
                    xCaptionLabel = new JLabel(ZMessages.getString("ZChartCustomDialog.10")); //$NON-NLS-1$
                    yCaptionLabel = new JLabel(ZMessages.getString("ZChartCustomDialog.11")); //$NON-NLS-1$
                    JLabel titleLabel = new JLabel(ZMessages.getString("ZChartCustomDialog.12")); //$NON-NLS-1$

                    xCaptionField = new JTextField();
                    yCaptionField = new JTextField();
                    titleField = new JTextField();

                    xCaptionField.setPreferredSize(new Dimension(115, 25));
                    yCaptionField.setPreferredSize(new Dimension(115, 25));
                    titleField.setPreferredSize(new Dimension(115, 25));

                    // Each label takes one cell, and a field with REMAINDER ends its row. The
                    // title field keeps a width of 1 because nothing follows it.
                    JPanel p = new JPanel(new GridBagLayout());
                    p.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

                    GridBagConstraints con = new GridBagConstraints();
                    con.insets = new Insets(5, 2, 5, 2);
                    con.fill = GridBagConstraints.BOTH;

                    p.add(this.xCaptionLabel, con);
                    con.gridwidth = GridBagConstraints.REMAINDER;
                    p.add(xCaptionField, con);
                    con.gridwidth = 1;
                    p.add(this.yCaptionLabel, con);
                    con.gridwidth = GridBagConstraints.REMAINDER;
                    p.add(yCaptionField, con);
                    con.gridwidth = 1;
                    p.add(titleLabel, con);
                    p.add(titleField, con);

                    labelPanel.add(p, BorderLayout.CENTER);
                    settingsPanel.add(labelPanel);
                }

            }

            JPanel fontPanel = new JPanel(new BorderLayout());
            fontPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
                    BorderFactory.createTitledBorder(ZMessages.getString("ZChartCustomDialog.13")))); //$NON-NLS-1$

            xCaptionFontButton = new JButton(ZMessages.getString("ZChartCustomDialog.14")); //$NON-NLS-1$
            this.yCaptionFontButton = new JButton(ZMessages.getString("ZChartCustomDialog.15")); //$NON-NLS-1$
            this.xLabelFontButton = new JButton(ZMessages.getString("ZChartCustomDialog.16")); //$NON-NLS-1$
            this.tickFontButton = new JButton(ZMessages.getString("ZChartCustomDialog.17")); //$NON-NLS-1$
            this.legendFontButton = new JButton(ZMessages.getString("ZChartCustomDialog.18")); //$NON-NLS-1$
            this.titleFontButton = new JButton(ZMessages.getString("ZChartCustomDialog.19")); //$NON-NLS-1$

            JPanel axisPanel = new JPanel(new BorderLayout());
            // The BorderLayout is replaced at once by a 3-by-2 grid with 5-pixel gaps. The six
            // font buttons fill it row by row in add order.
            axisPanel.setLayout(new GridLayout(3, 2, 5, 5));

            axisPanel.add(xCaptionFontButton);
            axisPanel.add(yCaptionFontButton);
            axisPanel.add(this.xLabelFontButton);
            axisPanel.add(this.tickFontButton);
            axisPanel.add(this.legendFontButton);
            axisPanel.add(titleFontButton);

            fontPanel.add(axisPanel, BorderLayout.CENTER);
            axisPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            settingsPanel.add(fontPanel);

            {

                JPanel typePanel = new JPanel(new BorderLayout());
                typePanel.setBorder(BorderFactory.createEmptyBorder(10, 18, 18, 18));
                // Tabs are added in this order: type at index 0, data at 1, settings at 2. Prev
                // and Next walk through them in that order.
                tabbedPane.add(typePanel, ZMessages.getString("ZChartCustomDialog.20")); //$NON-NLS-1$
                this.dataSelector = new ZDataSelector();
                tabbedPane.add(dataSelector, ZMessages.getString("ZChartCustomDialog.21")); //$NON-NLS-1$
                tabbedPane.add(settingsPanel, ZMessages.getString("ZChartCustomDialog.22")); //$NON-NLS-1$

                JPanel chartTypeTitlePanel = new JPanel(new GridLayout(2, 1));

                {
                    JLabel titleLabel = new JLabel(ZMessages.getString("ZChartCustomDialog.23")); //$NON-NLS-1$
                    titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
                    titleLabel.setFont(new Font("font", Font.BOLD, 20)); //$NON-NLS-1$
                    chartTypeTitlePanel.add(titleLabel);
                }

                JLabel tipJlabel = new JLabel(ZMessages.getString("ZChartCustomDialog.25")); //$NON-NLS-1$
                chartTypeTitlePanel.add(tipJlabel);

                JPanel chartTypePanel = new JPanel(new GridLayout(3, 4));
                chartTypePanel.setBackground(Color.white);
                chartTypePanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

                {
                    // Each row gives a label, the base name of a .gif under
                    // /com/alsatec/core/chart/, and the type code. The code stays a string so
                    // loadChart can select by String.valueOf(chart.getType()); the listener and
                    // saveChart parse it back to an int.
                    JLabel icons[] = new JLabel[getChartTypes().length];
                    for (int i = 0; i < getChartTypes().length; i++)
                    {
                        Icon icon = ZUtil
                                .getIcon("/com/alsatec/core/chart/" + getChartTypes()[i][1] + ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
                        // The label shows the localized name beside the icon loaded from the row's
                        // base name. The type code travels separately as the user.object client
                        // property.
                        icons[i] = new JLabel(getChartTypes()[i][0].toString(), icon, JLabel.LEFT);
                        icons[i].putClientProperty("user.object", getChartTypes()[i][2]); //$NON-NLS-1$
                    }
                    chartTypeList = new IconListPanel(icons, 1);
                    chartTypeList.getList().setCellRenderer(new IconListCellRenderer());
                }

                typePanel.add(chartTypeTitlePanel, BorderLayout.NORTH);
                typePanel.add(chartTypeList, BorderLayout.CENTER);
            }

        }
        // Right-aligned button row, in the order Prev, Next, OK, Cancel. Each button is 85 by 30
        // pixels.
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        cancelButton = new JButton(ZMessages.getString("ZChartCustomDialog.28")); //$NON-NLS-1$
        prevButton = new JButton(ZMessages.getString("ZChartCustomDialog.29")); //$NON-NLS-1$
        nextButton = new JButton(ZMessages.getString("ZChartCustomDialog.30")); //$NON-NLS-1$
        okButton = new JButton(ZMessages.getString("ZChartCustomDialog.31")); //$NON-NLS-1$

        southPanel.add(prevButton);
        southPanel.add(nextButton);
        southPanel.add(okButton);
        southPanel.add(cancelButton);

        cancelButton.setPreferredSize(new Dimension(85, 30));
        prevButton.setPreferredSize(new Dimension(85, 30));
        nextButton.setPreferredSize(new Dimension(85, 30));
        okButton.setPreferredSize(new Dimension(85, 30));

        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        // All ten buttons route to actionPerformed. The format button has its own listener.
        nextButton.addActionListener(this);
        prevButton.addActionListener(this);
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);
        xCaptionFontButton.addActionListener(this);
        yCaptionFontButton.addActionListener(this);
        legendFontButton.addActionListener(this);
        titleFontButton.addActionListener(this);
        tickFontButton.addActionListener(this);
        this.xLabelFontButton.addActionListener(this);

        // tabIndex still holds its default of 0 here, and the first tab is selected, so the dialog
        // opens with Prev disabled and Next enabled.
        if (tabIndex == 0)
        {
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        }

        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JTabbedPane tabPane = (JTabbedPane) e.getSource();
                // Clicking a tab directly also fires this listener, so tabIndex follows the user
                // whether they use the tab headers or Prev and Next.
                tabIndex = tabPane.getSelectedIndex();

                // Every tab before the last enables Next, and every tab after the first enables
                // Prev. Since Prev and Next move one step from tabIndex, these
                // states keep the target index within the tabs.
                if (tabIndex < tabPane.getTabCount() - 1)
                {
                    prevButton.setEnabled(tabIndex > 0);
                    nextButton.setEnabled(true);
                }
                else if (tabIndex == tabPane.getTabCount() - 1)
                {
                    prevButton.setEnabled(true);
                    nextButton.setEnabled(false);
                }
            }
        });

        getContentPane().add(mainPanel);

        chartTypeList.addSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // The selected value is the code string from getChartTypes. Codes 300 to 303 are
                // the four pie rows, so selecting 301 passes true to setLabelExprMode, while 100
                // or 400 passes false.
                int v = Integer.parseInt(chartTypeList.getSelectedValue().toString());
                setLabelExprMode((v >= 300 && v <= 303));
            }

        });

        // Must run after every control above exists, because loadChart writes straight into them.
        loadChart(chart);

        // Fixed 590 by 500 size, centred over the owner frame.
        setSize(590, 500);
        setLocationRelativeTo(owner);
    }

    /**
     * Lets the user edit the tick format and shows the chosen one.
     */
    protected final void chooseFormat() {
        // The owner is cast to Frame, matching the Frame the constructor passed to super.
        FormatEditorDialog dialog = new FormatEditorDialog((Frame) getOwner());
        // The editor is seeded only when a format exists. A null tickFormat leaves the editor at
        // its own starting state.
        if (this.tickFormat != null) dialog.setFormat(tickFormat);
        // When showDialog returns false, both tickFormat and the field text stay as they were.
        if (dialog.showDialog(formatField))
        {
            tickFormat = dialog.getFormat();
            formatField.setText(tickFormat.toString());
        }
    }

    /**
     * Copies every chart setting into the controls. A null chart leaves all controls at their
     * construction defaults. The type is selected by the string form of its int code, which
     * matches the strings in getChartTypes, so type 402 selects "402".
     */
    private void loadChart(ZChart chart) {
        if (chart != null)
        {
            chartTypeList.select(String.valueOf(chart.getType()));
            xCaptionField.setText(chart.getXCaption());
            yCaptionField.setText(chart.getYCaption());
            titleField.setText(chart.getTitle());
            legendCheck.setSelected(chart.isLegendVisible());
            gridlineCheck.setSelected(chart.isGridlineVisible());
            this.tickFormat = chart.getTickFormat();
            if (this.tickFormat != null) formatField.setText(tickFormat.toString());
            // The cast truncates the angle, so 30.7 shows as 30, and saveChart later writes back
            // 30.
            angleSlider.setValue((int) chart.getXLabelAngle());
            // Each font is stored on its button as a client property and is not shown on the
            // button. A null font stays null until the user chooses one.
            setButtonFont(xCaptionFontButton, chart.getXCaptionFont());
            setButtonFont(yCaptionFontButton, chart.getYCaptionFont());
            setButtonFont(this.tickFontButton, chart.getTickFont());
            setButtonFont(this.xLabelFontButton, chart.getXLabelFont());
            setButtonFont(titleFontButton, chart.getTitleFont());
            setButtonFont(this.legendFontButton, chart.getLegendFont());

            labelExprField.setText(chart.getLabelExpr());

            // Hands the chart to the data tab so it can show the chart's current data settings.
            dataSelector.init(chart);

        }
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton)
        {
            hide();
        }
        else if (e.getSource() == prevButton)
        {
            // Enabled states keep tabIndex - 1 and tabIndex + 1 within the tabs. setSelectedIndex
            // fires the change listener, which updates tabIndex and the button states.
            tabbedPane.setSelectedIndex(tabIndex - 1);
        }
        else if (e.getSource() == nextButton)
        {
            tabbedPane.setSelectedIndex(tabIndex + 1);
        }
        else if (e.getSource() == xCaptionFontButton)
        {
            // Every font branch follows the same steps. It reads the button's stored font, which
            // may be null, seeds the chooser, and stores the new font only when showDialog returns
            // true, so cancelling keeps the old font.
            ZFont font = (ZFont) ((JComponent) e.getSource()).getClientProperty(fontPropertyKey);

            // getInstance returns a shared chooser, so setSelectedFont must run before each show
            // to keep one button's choice from carrying over into another.
            FontChooser chooser = FontChooser.getInstance();
            chooser.setSelectedFont(font);
            if (chooser.showDialog(null))
            {
                // The cast to ZFont matches what getButtonFont returns and what the chart's font
                // setters take in saveChart.
                font = (ZFont) chooser.getSelectedFont();
                ((JComponent) e.getSource()).putClientProperty(fontPropertyKey, font);
            }
        }
        else if (e.getSource() == yCaptionFontButton)
        {
            ZFont font = (ZFont) ((JComponent) e.getSource()).getClientProperty(fontPropertyKey);

            // Same flow as the x caption branch, applied to the y caption font.
            FontChooser chooser = FontChooser.getInstance();
            chooser.setSelectedFont(font);
            if (chooser.showDialog(null))
            {
                font = (ZFont) chooser.getSelectedFont();
                ((JComponent) e.getSource()).putClientProperty(fontPropertyKey, font);
            }
        }
        else if (e.getSource() == legendFontButton)
        {
            ZFont font = (ZFont) ((JComponent) e.getSource()).getClientProperty(fontPropertyKey);

            // Same flow, applied to the legend font. This button is greyed out in label-expression
            // mode.
            FontChooser chooser = FontChooser.getInstance();
            chooser.setSelectedFont(font);
            if (chooser.showDialog(null))
            {
                font = (ZFont) chooser.getSelectedFont();
                ((JComponent) e.getSource()).putClientProperty(fontPropertyKey, font);
            }

        }
        else if (e.getSource() == titleFontButton)
        {
            ZFont font = (ZFont) ((JComponent) e.getSource()).getClientProperty(fontPropertyKey);

            // Same flow, applied to the title font, which stays editable in every mode.
            FontChooser chooser = FontChooser.getInstance();
            chooser.setSelectedFont(font);
            if (chooser.showDialog(null))
            {
                font = (ZFont) chooser.getSelectedFont();
                ((JComponent) e.getSource()).putClientProperty(fontPropertyKey, font);
            }

        }
        else if (e.getSource() == tickFontButton)
        {
            ZFont font = (ZFont) ((JComponent) e.getSource()).getClientProperty(fontPropertyKey);

            // Same flow, applied to the tick font.
            FontChooser chooser = FontChooser.getInstance();
            chooser.setSelectedFont(font);
            if (chooser.showDialog(null))
            {
                font = (ZFont) chooser.getSelectedFont();
                ((JComponent) e.getSource()).putClientProperty(fontPropertyKey, font);
            }

        }
        else if (e.getSource() == this.xLabelFontButton)
        {
            ZFont font = (ZFont) ((JComponent) e.getSource()).getClientProperty(fontPropertyKey);

            // Same flow, applied to the x label font, which setLabelExprMode never disables.
            FontChooser chooser = FontChooser.getInstance();
            chooser.setSelectedFont(font);
            if (chooser.showDialog(null))
            {
                font = (ZFont) chooser.getSelectedFont();
                ((JComponent) e.getSource()).putClientProperty(fontPropertyKey, font);
            }

        }
        else if (e.getSource() == okButton)
        {
            // confirmed is set before hide, so it is already true when the modal show returns to
            // the caller.
            confirmed = true;
            hide();
        }
    }

    /**
     * False until OK is pressed. Nothing in this class resets it afterwards.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Writes the controls back into the chart. The type code is parsed from the selected string,
     * and the fonts come from the button client properties, so a font that was never set stays
     * null. tickFormat is written as an object, and the data tab applies its state last.
     */
    public final void saveChart(ZChart chart) {
        chart.setType(Integer.parseInt(chartTypeList.getSelectedValue().toString()));
        chart.setTitle(titleField.getText());
        chart.setTitle(titleField.getText());
        chart.setXCaption(xCaptionField.getText());
        chart.setYCaption(yCaptionField.getText());
        chart.setGridlineVisible(gridlineCheck.isSelected());
        chart.setLegendVisible(legendCheck.isSelected());
        // Integer slider value from 0 to 180, passed as the chart's label angle.
        chart.setXLabelAngle(angleSlider.getValue());

        chart.setXCaptionFont(getButtonFont(xCaptionFontButton));
        chart.setYCaptionFont(getButtonFont(yCaptionFontButton));
        chart.setTitleFont(getButtonFont(titleFontButton));
        chart.setTickFont(getButtonFont(tickFontButton));
        chart.setLegendFont(getButtonFont(legendFontButton));
        chart.setXLabelFont(getButtonFont(xLabelFontButton));
        chart.setTickFormat(tickFormat);
        chart.setLabelExpr(labelExprField.getText());
        dataSelector.apply(chart);

    }

    /**
     * Pie charts use the label expression instead of the axis settings.
     * 
     * @param isPieChart
     */
    public final void setLabelExprMode(boolean isPieChart) {
        // The title field, title font button and x label font button are not touched here, so they
        // stay editable in both modes. Everything that belongs to the axes or the legend flips
        // together against labelExprField.
        xCaptionField.setEnabled(!isPieChart);
        yCaptionField.setEnabled(!isPieChart);
        gridlineCheck.setEnabled(!isPieChart);
        legendCheck.setEnabled(!isPieChart);
        angleSlider.setEnabled(!isPieChart);
        xCaptionFontButton.setEnabled(!isPieChart);
        yCaptionFontButton.setEnabled(!isPieChart);
        tickFontButton.setEnabled(!isPieChart);
        legendFontButton.setEnabled(!isPieChart);
        formatField.setEnabled(!isPieChart);
        formatLabel.setEnabled(!isPieChart);
        formatButton.setEnabled(!isPieChart);
        xCaptionLabel.setEnabled(!isPieChart);
        yCaptionLabel.setEnabled(!isPieChart);

        labelExprField.setEnabled(isPieChart);

    }

    /**
     * Stores the font on the button under fontPropertyKey. A null font is stored as null.
     */
    private static void setButtonFont(JButton bt, ZFont font) {
        bt.putClientProperty(fontPropertyKey, font);
    }

    /**
     * Reads back whatever setButtonFont or the chooser branch stored, or null if nothing was
     * stored.
     */
    private static ZFont getButtonFont(JButton bt) {
        return (ZFont) bt.getClientProperty(fontPropertyKey);
    }

    /**
     * @return Returns the chartTypes.
     */
    private static Object[][] getChartTypes() {
        // Built on the first call and cached in the static field. The codes share a hundreds digit
        // within each icon family, so line1 is 100, area1 and area2 are 200 and 201, pie1 to pie4
        // are 300 to 303, and bar1 to bar4 are 400 to 403.
        if (chartTypes == null) chartTypes = new Object[][] { { ZMessages.getString("ZChartCustomDialog.32"), "line1", "100" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.35"), "area1", "200" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.38"), "area2", "201" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.41"), "pie1", "300" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.44"), "pie2", "301" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.47"), "pie3", "302" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.50"), "pie4", "303" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.53"), "bar1", "400" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.56"), "bar2", "401" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.59"), "bar3", "402" }, //$NON-NLS-1$ //$NON-NLS-2$
                { ZMessages.getString("ZChartCustomDialog.62"), "bar4", "403" }, }; //$NON-NLS-1$ //$NON-NLS-2$
        return chartTypes;
    }
}
