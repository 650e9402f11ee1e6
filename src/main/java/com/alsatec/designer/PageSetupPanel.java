/*
 * Builds a Swing form for picking paper size, orientation, margins, and a column count with
 * spacing, and converts between its millimetre fields and PageFormat lengths in screen pixels.
 * showDialog puts the panel in a modal dialog. setFormat loads an incoming PageFormat and column
 * settings into the fields, and the dialog's first button runs buildPageFormat to turn the fields
 * back into a PageFormat. The static paperSizes table, in mm, feeds the combo box by row index,
 * and picking a row copies its size into the width and height fields. Its last row is shared by
 * all instances and is overwritten in place when setFormat meets an unlisted paper size.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.swing.NumberSpinner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Panel for choosing paper size, orientation, margins and columns, shown in a
 * page setup dialog.
 */
public final class PageSetupPanel extends JPanel {

    /**
     * Dots per inch reported by the default toolkit, read once when the class loads.
     */
    public final static int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();

    /**
     * At 96 dpi this is about 3.78 pixels per mm; every mm/pixel conversion in this class goes
     * through this factor.
     */
    public final static double pixelsPerMm = (double) screenResolution / 25.4;
    /** available paper size. */
    public static Object[][] paperSizes = new Object[][] { 
        { "Letter", new Dimension(216, 279) }, 
        { "Legal", new Dimension(216, 356) }, 
        { "Executive", new Dimension(184, 267) }, 
        { "A2", new Dimension(420, 594) }, 
        { "A3", new Dimension(297, 420) }, 
        { "A4", new Dimension(210, 297) }, 
        { "B4", new Dimension(250, 354) }, 
        { "A5", new Dimension(148, 210) }, 
        { "B5 (JIS)", new Dimension(182, 257) }, 
        { "Folio", new Dimension(216, 330) }, 
        { ZMessages.getString("ZPaperSelector.7"), new Dimension(105, 241) }, 
        { ZMessages.getString("ZPaperSelector.8"), new Dimension(110, 220) }, 
        { ZMessages.getString("ZPaperSelector.9"), new Dimension(162, 229) }, 
        { ZMessages.getString("ZPaperSelector.10"), new Dimension(114, 162) }, 
        { ZMessages.getString("ZPaperSelector.11"), new Dimension(176, 250) }, 
        { "Envelope Monarch", new Dimension(98, 191) }, 
        { "A6", new Dimension(105, 148) }, 
        { ZMessages.getString("ZPaperSelector.14"), new Dimension(0, 0) } 
    };

    private JPanel orientationPanel;
    private JPanel columnPanel;
    private JLabel portraitLabel;
    private JLabel landscapeLabel;
    private CardLayout orientationLayout;
    private CardLayout columnLayout;

    /**
     * Paper width and height in mm; the starting values are replaced when the constructor selects
     * A4.
     */
    NumberSpinner widthField = new NumberSpinner(800.0);
    NumberSpinner heightField = new NumberSpinner(700.0);

    /**
     * Margins in mm, turned into pixels by truncation in buildPageFormat.
     */
    NumberSpinner topMarginField = new NumberSpinner(4.3);
    NumberSpinner leftMarginField = new NumberSpinner(4.3);
    NumberSpinner rightMarginField = new NumberSpinner(4.3);
    NumberSpinner bottomMarginField = new NumberSpinner(4.3);

    JRadioButton portraitButton = new JRadioButton( ZMessages.getString("ZPaperSelector.21"));
    
    JRadioButton landscapeButton = new JRadioButton( ZMessages.getString("ZPaperSelector.22"));

    JRadioButton oneColumnButton = new JRadioButton(ZMessages.getString("ZPageSetupPanel.0"));
    JRadioButton twoColumnButton = new JRadioButton(ZMessages.getString("ZPageSetupPanel.1"));
    JRadioButton threeColumnButton = new JRadioButton( ZMessages.getString("ZPageSetupPanel.2"));
    /**
     * Kept across showDialog calls, so a later cancelled dialog still returns the format confirmed
     * earlier.
     */
    PageFormat selectedFormat;
    JDialog dialog;
    /**
     * Item index equals the row index in paperSizes; the selection listener relies on this.
     */
    JComboBox paperSizeCombo;


    /**
     * Spacing in mm; forced to 0 whenever spacing is disabled, which is the case for one column.
     */
    NumberSpinner columnSpacingField = new NumberSpinner(1.0);
    private JLabel spacingLabel;
    private JLabel spacingUnitLabel;

    public PageSetupPanel() {
        super(new BorderLayout());

        // paper panel....
        TitledBorder paperBorder = BorderFactory.createTitledBorder( ZMessages.getString("ZPaperSelector.23"));
        JLabel paperSizeLabel = new JLabel( ZMessages.getString("ZPageSetupPanel.22"));
       
        paperSizeCombo = new JComboBox();
        // Items go in table order so that getSelectedIndex can index paperSizes directly.
        for (int i = 0; i < paperSizes.length; i++) {
            paperSizeCombo.addItem(paperSizes[i][0]);
        }

        JLabel unitLabel = new JLabel( "mm");

        final JPanel paperPanel = new JPanel(new GridBagLayout());
        paperPanel.setBorder(paperBorder);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);

        paperPanel.add(paperSizeLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 100;
        gbc.anchor = GridBagConstraints.WEST;
        paperPanel.add(paperSizeCombo, gbc);

        gbc.weightx = 0;
        gbc.gridwidth = 1;

        paperPanel.add(Box.createHorizontalStrut(70), gbc);

        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,
                0));
        sizePanel.add(widthField);
        gbc.gridx = GridBagConstraints.RELATIVE;

        sizePanel.add(new JLabel("X"));
        sizePanel.add(heightField);
        sizePanel.add(unitLabel);

        widthField.setPreferredSize(new Dimension(50, 20));
        heightField.setPreferredSize(new Dimension(50, 20));

        paperSizeCombo.setPreferredSize(new Dimension(250, 23));
        paperSizeLabel.setPreferredSize(new Dimension(70, 23));
        
        paperPanel.add(sizePanel, gbc);

        //  Margin panel  
        JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        marginPanel.setBorder(BorderFactory.createTitledBorder(ZMessages.getString("ZPaperSelector.29")));
       

        JLabel topMarginLabel = new JLabel( ZMessages.getString("ZPageSetupPanel.4"));
        JLabel leftMarginLabel = new JLabel(ZMessages.getString("ZPageSetupPanel.5"));
        JLabel bottomMarginLabel = new JLabel(ZMessages.getString("ZPageSetupPanel.6"));
        JLabel rMarginLabel = new JLabel(ZMessages.getString("ZPageSetupPanel.7"));
        topMarginField.setPreferredSize(new Dimension(45, 20));

        leftMarginField.setPreferredSize(topMarginField.getPreferredSize());
        rightMarginField.setPreferredSize(topMarginField.getPreferredSize());
        bottomMarginField.setPreferredSize(topMarginField.getPreferredSize());
        marginPanel.add(topMarginLabel);
        marginPanel.add(topMarginField, gbc);
        marginPanel.add(new JLabel("mm  "), gbc);
        marginPanel.add(leftMarginLabel);
        marginPanel.add(leftMarginField, gbc);
        marginPanel.add(new JLabel("mm  "), gbc);
        marginPanel.add(bottomMarginLabel);
        marginPanel.add(bottomMarginField, gbc);
        marginPanel.add(new JLabel("mm  "), gbc);
        marginPanel.add(rMarginLabel);
        marginPanel.add(rightMarginField, gbc);
        marginPanel.add(new JLabel("mm  "), gbc);


        // The card names "portrait" and "landscape" must match the strings passed to show in the
        // button listeners and in setFormat.
        orientationLayout = new CardLayout();
        
        orientationPanel = new JPanel(orientationLayout);
        Icon ptIcon =  ZUtil
                .getIcon("/com/alsatec/designer/portrait.gif");

        Icon lsIcon =  ZUtil
                .getIcon("/com/alsatec/designer/landscape.gif");

        portraitLabel = new JLabel(ptIcon);
        landscapeLabel = new JLabel(lsIcon);
        orientationPanel.add("portrait", portraitLabel);
        orientationPanel.add("landscape", landscapeLabel);
        orientationPanel.setPreferredSize(new Dimension(80, 35));

        JPanel orientationPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        orientationPane.setBorder(BorderFactory.createTitledBorder(ZMessages.getString("ZPaperSelector.42")));

        ButtonGroup bg = new ButtonGroup();
        bg.add(portraitButton);
        bg.add(landscapeButton);
        portraitButton.setSelected(true);
        orientationPane.add(orientationPanel);
        orientationPane.add(portraitButton);
        orientationPane.add(landscapeButton);

        orientationPanel.setPreferredSize(new Dimension(80, 35));
        portraitButton.setPreferredSize(new Dimension(80, 35));

        // ButtonGroup handles the exclusive selection; these listeners only swap the preview image
        // card.
        portraitButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                orientationLayout.show(orientationPanel, "portrait");
            }
        });

        landscapeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                orientationLayout.show(orientationPanel, "landscape");
            }
        });


        columnLayout = new CardLayout();
        columnPanel = new JPanel(columnLayout);
        Icon c1Icon =  ZUtil
                .getIcon("/com/alsatec/icons/column1.gif");

        Icon c2Icon = ZUtil
                .getIcon("/com/alsatec/icons/column2.gif");

        Icon c3Icon = ZUtil
                .getIcon("/com/alsatec/icons/column3.gif");


        // The card names "1" to "3" match String.valueOf(getColumnCount()), which setFormat uses
        // to pick the card.
        columnPanel.add("1", new JLabel(c1Icon));
        columnPanel.add("2", new JLabel(c2Icon));
        columnPanel.add("3", new JLabel(c3Icon));

        JPanel columnPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        columnPane.setBorder(BorderFactory.createTitledBorder( ZMessages.getString("ZPageSetupPanel.12")));
        ButtonGroup columnButtons = new ButtonGroup();
        columnButtons.add(oneColumnButton);
        columnButtons.add(twoColumnButton);
        columnButtons.add(threeColumnButton);
        columnPane.add(columnPanel);
        columnPane.add(oneColumnButton);
        columnPane.add(twoColumnButton);
        columnPane.add(threeColumnButton);

        spacingLabel = new JLabel(
                 ZMessages.getString("ZPageSetupPanel.13"));
        spacingLabel.setPreferredSize(new Dimension(80, 20));
        spacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        spacingUnitLabel = new JLabel("mm");

        columnPane.add(spacingLabel);
        columnPane.add(columnSpacingField);
        columnPane.add(spacingUnitLabel);
        // One column is the starting choice, so spacing starts disabled and zeroed.
        setSpacingEnabled(false);

        columnSpacingField.setPreferredSize(new Dimension(45, 20));
        columnPanel.setPreferredSize(new Dimension(80, 50));

        // Spacing only matters between columns, so one column disables it and more columns enable
        // it.
        oneColumnButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                columnLayout.show(columnPanel, "1");
                setSpacingEnabled(false);
            }
        });
        twoColumnButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                columnLayout.show(columnPanel, "2");
                setSpacingEnabled(true);
            }
        });
        threeColumnButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                columnLayout.show(columnPanel, "3");
                setSpacingEnabled(true);
            }
        });

        // Add panels to main panel
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 10, 2, 10);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 50;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.add(paperPanel, gbc);
        mainPanel.add(orientationPane, gbc);
        mainPanel.add(marginPanel, gbc);
        mainPanel.add(columnPane, gbc);

        add(mainPanel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));

        // Maps the selected index to its row and copies that row's mm size into the fields; the
        // last row gives 0 x 0 until setFormat fills it.
        paperSizeCombo.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                JComboBox comboBox = (JComboBox) evt.getSource();
                Dimension dim = (Dimension) paperSizes[comboBox.getSelectedIndex()][1];
                widthField.setIntValue(dim.width);
                heightField.setIntValue(dim.height);
            }
        });

        // The listener is already registered, and the selection moves off the first item added, so
        // this fills the size fields with 210 x 297.
        paperSizeCombo.setSelectedItem("A4");
        // setSelected does not fire action listeners, but card "1" is shown because it was added
        // first, and spacing was already disabled above.
        oneColumnButton.setSelected(true);

    }


    /**
     * Output current format to user interface.
     *
     * @param parent Frame
     * @param format the page format show to user
     * @param columnCount multiple column count
     * @param columnSpace column space
     * @return the last page format confirmed with the first button, or null if none was
     */
    public final PageFormat showDialog(Frame parent, PageFormat format, int columnCount, int columnSpace) {
        // With a null format the fields keep whatever the panel last showed.
        if (format != null) {
            setFormat(format, columnCount, columnSpace);
        }

        // The dialog is modal, so show() below blocks until one of the buttons hides it.
        dialog = new JDialog(parent, ZMessages.getString("ZPaperSelector.48"), true);
        dialog.getContentPane().add(this, BorderLayout.CENTER);

        CommandPanel commands = CommandPanel.createDefault();
        // Builds the format from the fields before hiding, because the value is read after show()
        // returns.
        commands.getFirstButton().addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                selectedFormat = buildPageFormat();
                dialog.hide();
            }
        });
        // Leaves selectedFormat as it was: null if nothing was ever confirmed on this panel,
        // otherwise the earlier result.
        commands.getSecondButton().addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                dialog.hide();
            }
        });
        
        
        dialog.getContentPane().add(commands, BorderLayout.SOUTH);
        dialog.setSize(560, 400);
        dialog.setLocationRelativeTo(parent);
        dialog.show();
        dialog.dispose();

        return selectedFormat;
    }


    /**
     * Enables or disables the spacing field and its labels together; disabling also resets the
     * spacing to 0, so getColumnSpacing then returns 0.
     */
    final void setSpacingEnabled(boolean enabled) {
        columnSpacingField.setEnabled(enabled);
        spacingUnitLabel.setEnabled(enabled);
        spacingLabel.setEnabled(enabled);

        if (!enabled) {
            columnSpacingField.setIntValue(0);
        }
    }

    /**
     * Shows the given page format and column settings in the fields.
     *
     * @param page the page format in effect
     * @param columnCount multiple column count
     * @param columnSpace column space
     */
    private void setFormat(PageFormat page, int columnCount, int columnSpace) {
        // The Paper keeps its own unrotated size, used for matching a table row; the PageFormat
        // getters used for the margins are orientation-adjusted.
        Paper paper = page.getPaper();

        // margin
        int margin_left = pixelsToMm(page.getImageableX());
        int margin_top = pixelsToMm(page.getImageableY());
        // The right margin is what is left after the imageable area. At 72 dpi, a width of 595, X
        // of 72 and imageable width of 451 leave 72 pixels, which is about 25 mm.
        int margin_right = pixelsToMm(page.getWidth()
                    - page.getImageableWidth()
                     - page.getImageableX());
        int margin_bottom = pixelsToMm(page.getHeight()
                    - page.getImageableHeight()
                     - page.getImageableY());

        // Selecting a combo index below fires its listener, which rewrites these two fields from
        // the chosen table row.
        widthField.setIntValue(pixelsToMm(page.getWidth()));
        heightField.setIntValue(pixelsToMm(page.getHeight()));

        leftMarginField.setIntValue(margin_left);
        topMarginField.setIntValue(margin_top);
        rightMarginField.setIntValue(margin_right);
        bottomMarginField.setIntValue(margin_bottom);

        int paperIndex;

        // paper type
        if ((paperIndex = findPaperIndex((int) paper.getWidth(),
                (int) paper.getHeight())) != -1) {
            paperSizeCombo.setSelectedIndex(paperIndex);
        } else {
            // the User-define paper
            Dimension dim = (Dimension) paperSizes[paperSizes.length - 1][1];

            dim.setSize(pixelsToMm(paper.getWidth()),
                pixelsToMm(paper.getHeight()));

            paperSizeCombo.setSelectedIndex(paperSizes.length - 1);
        }

        // orientation
        (page.getOrientation() == PageFormat.PORTRAIT ? portraitButton
         : landscapeButton).setSelected(true);
        // setSelected does not fire the button's action listener, so the matching image card has
        // to be shown explicitly.
        orientationLayout.show(orientationPanel, portraitButton.isSelected() ? "portrait" : "landscape");

        // Any count other than 1 or 2 selects three columns, so the card shown follows
        // getColumnCount rather than the argument.
        setColumnCount(columnCount);
        columnLayout.show(columnPanel, String.valueOf(getColumnCount()));

        // columnSpace arrives in pixels. For a single column the call after it disables spacing
        // and zeroes this value again.
        columnSpacingField.setIntValue(pixelsToMm(columnSpace));
        setSpacingEnabled(columnCount > 1);
    }


    /**
     * Write current setting to properties object.
     *
     * @param reportInfo Description of the Parameter
     */
    public final void writeSettings(ReportProperties reportInfo) {
        // Pixel-based values are stored under these three keys: the format, the column count as an
        // Integer, and the spacing converted from mm.
        reportInfo.put("page.format",  buildPageFormat());
        reportInfo.put("column.count", new Integer(getColumnCount()));
        reportInfo.put("column.spacing", new Integer( mmToPixels(columnSpacingField.getDoubleValue())));
    }


    /**
     * Gets the columnCount attribute of the PageSetupPanel object
     *
     * @return The columnCount value
     */
    public final int getColumnCount() {
        // With no button selected this falls through to 3, but the constructor always selects one.
        if (oneColumnButton.isSelected()) {
            return 1;
        } else if (twoColumnButton.isSelected()) {
            return 2;
        } else {
            return 3;
        }
    }


    /**
     * Gets the columnSpacing attribute of the PageSetupPanel object
     *
     * @return The columnSpacing value
     */
    public final int getColumnSpacing() {
        // Converts the mm field to pixels by truncation, so 0 whenever spacing is disabled.
        return mmToPixels(columnSpacingField.getDoubleValue());
    }


    /**
     * Sets the columnCount attribute of the PageSetupPanel object
     *
     * @param columnCount The new columnCount value
     */
    private void setColumnCount(int columnCount) {
        (columnCount == 1 ? oneColumnButton
         : columnCount == 2 ? twoColumnButton : threeColumnButton).setSelected(true);
    }


    /**
     * Turns the mm fields into a PageFormat whose Paper and imageable area are in screen pixels.
     */
    private PageFormat buildPageFormat() {
        PageFormat format = new PageFormat();
        int orientation = portraitButton.isSelected() ? PageFormat.PORTRAIT
                 : PageFormat.LANDSCAPE;

        // Truncation: at 96 dpi, 210 mm gives 793 and 297 mm gives 1122.
        int width = mmToPixels(widthField.getDoubleValue());
        int height = mmToPixels(heightField.getDoubleValue());

        int margin_left = mmToPixels(leftMarginField.getDoubleValue());
        int margin_top = mmToPixels(topMarginField.getDoubleValue());
        int margin_right = mmToPixels(rightMarginField.getDoubleValue());
        int margin_bottom = mmToPixels(bottomMarginField.getDoubleValue());

        int x, y, w, h;

        // Portrait example at 96 dpi with 10 mm margins (37 pixels each): x = 37, y = 37, w = 793
        // - 74 = 719, h = 1122 - 74 = 1048.
        if (orientation == PageFormat.PORTRAIT) {
            x = margin_left;
            y = margin_top;
            w = width - margin_right - margin_left;
            h = height - margin_top - margin_bottom;
        } else {
            // In landscape the margins are applied in the unrotated paper space: the top margin
            // becomes X, the right margin becomes Y, top and bottom reduce the width, and left and
            // right reduce the height.
            x = margin_top;
            y = margin_right;
            w = width - margin_top - margin_bottom;
            h = height - margin_left - margin_right;
        }
        format.setOrientation(orientation);

        // Paper holds the unrotated size and area; PageFormat applies the orientation set above
        // when reporting its own width, height and imageable values.
        Paper paper = new Paper();
        paper.setImageableArea(x, y, w, h);
        paper.setSize(width, height);

        format.setPaper(paper);

        return format;
    }


    /**
     * Convert mm to pixels at screen resolution: mm * screenResolution / 25.4.
     *
     * @param mm mm
     * @return pixels
     */
    private static int mmToPixels(double mm) {
        // Truncates toward zero; 25.4 mm gives exactly screenResolution pixels.
        try {
            return (int) (pixelsPerMm * mm);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }


    /**
     * Find the PaperSize index in paperSizes[];
     *
     * @param w pixels
     * @param h pixels
     * @return The paperIndex value
     */
    private static int findPaperIndex(int w, int h) {
        // Table rows are converted from mm with the same truncation, so w and h must equal them
        // exactly. The first matching row wins, and -1 means no row matched.
        for (int i = 0; i < paperSizes.length; i++) {
            Dimension dim = (Dimension) paperSizes[i][1];

            if (mmToPixels(dim.width) == w && mmToPixels(dim.height) == h) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Convert pixels to mm, Usage: pixel / screenResolution * 25.4.
     *
     * @param pixel pixels
     * @return milimeter
     */
    private static int pixelsToMm(double pixel) {
        // Rounds, while mmToPixels truncates, so round trips can shift: at 96 dpi, 4.3 mm becomes
        // 16 pixels and comes back as 4 mm.
        return (int) Math.round(pixel / pixelsPerMm);
    }
}
