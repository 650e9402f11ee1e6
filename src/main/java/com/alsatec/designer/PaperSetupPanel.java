/*
 * Builds a page-setup form for paper size, margins, orientation and column layout, and converts
 * between its millimetre fields and a PageFormat measured in screen pixels. The constructor lays
 * out four titled sections and wires listeners: the paper combo fills the size spinners, and the
 * radio buttons swap preview icons and enable the column-spacing field. showDialog loads an
 * incoming format through applyPageFormat, then runs a modal dialog whose OK button builds the
 * result with buildPageFormat; saveTo stores the same kind of result in an OptionMap. Every
 * conversion goes through mmToPixels and pixelsToMm, which rely on the screen resolution read once
 * when the class loads.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.config.OptionMap;
import com.alsatec.swing.ZSpinEditor;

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
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PaperSetupPanel extends JPanel {
	/**
	 * Dots per inch of the default screen; every mm/pixel conversion in this class depends on it.
	 */
	public static final int screenResolution = Toolkit.getDefaultToolkit()
			.getScreenResolution();
	/**
	 * 25.4 mm per inch, so at 96 dpi this is about 3.78 pixels per millimetre.
	 */
	public static final double pixelsPerMm = screenResolution / 25.4;

	/**
	 * Starting value in millimetres for all four margin spinners; at 96 dpi it converts to 16
	 * pixels.
	 */
	public static final double defaultSpinValue = 4.3;

	/**
	 * Paper names paired with portrait width and height in millimetres. The array order is the
	 * combo order, so a row index is a combo index. The last row holds a custom size: its
	 * Dimension is static, shared by every panel, and applyPageFormat overwrites it when a format
	 * matches no other row.
	 */
	public static Object[][] paperSizes = {
			{ "Letter", new Dimension(216, 279) },
			{ "Legal", new Dimension(216, 356) },
			{ "Executive", new Dimension(184, 267) },
			{ "A2", new Dimension(420, 594) }, { "A3", new Dimension(297, 420) },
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
			{ ZMessages.getString("ZPaperSelector.14"), new Dimension(0, 0) } };
	private JPanel orientationPanel;
	private JPanel columnPanel;
	private JLabel portraitIcon, landscapeIcon;
	/**
	 * These flip between the portrait and landscape icons and between the one-, two- and
	 * three-column icons; the card names are "portrait", "landscape", "1", "2" and "3".
	 */
	private CardLayout orientationLayout, columnLayout;;
	/**
	 * Page width and height in millimetres; the constructor replaces these start values when it
	 * selects A4.
	 */
	ZSpinEditor widthSpinner = new ZSpinEditor(800.0);

	ZSpinEditor heightSpinner = new ZSpinEditor(700.0);

	ZSpinEditor topMarginSpinner = new ZSpinEditor(defaultSpinValue);

	ZSpinEditor leftMarginSpinner = new ZSpinEditor(defaultSpinValue);

	ZSpinEditor rightMarginSpinner = new ZSpinEditor(defaultSpinValue);

	ZSpinEditor bottomMarginSpinner = new ZSpinEditor(defaultSpinValue);

	JRadioButton portraitButton = new JRadioButton(ZMessages
			.getString("ZPaperSelector.21"));

	JRadioButton landscapeButton = new JRadioButton(ZMessages
			.getString("ZPaperSelector.22"));

	JRadioButton singleColumnButton = new JRadioButton(ZMessages
			.getString("ZPageSetupPanel.0"));

	JRadioButton twoColumnButton = new JRadioButton(ZMessages
			.getString("ZPageSetupPanel.1"));

	JRadioButton threeColumnButton = new JRadioButton(ZMessages
			.getString("ZPageSetupPanel.2"));

	/**
	 * Set by each OK press and left unchanged when the dialog is cancelled.
	 */
	PageFormat pageFormat;

	/**
	 * Created anew by each showDialog call and disposed before that call returns.
	 */
	JDialog dialog;

	JComboBox paperComboBox;

	/**
	 * Gap between columns in millimetres; it only matters when two or three columns are chosen.
	 */
	ZSpinEditor columnSpacingSpinner = new ZSpinEditor(1.0);
	private JLabel spacingLabel;
	private JLabel unitLabel;

	public PaperSetupPanel() {
		super(new BorderLayout());

		TitledBorder tb = BorderFactory
				.createTitledBorder(ZMessages.getString("ZPaperSelector.23"));
		JLabel jLabel1 = new JLabel("纸张类型:");
		paperComboBox = new JComboBox();
		// Only the names go into the combo, in array order, so its indices line up with the
		// paperSizes rows.
		for (int j = 0; j < paperSizes.length; j++) {
			paperComboBox.addItem(paperSizes[j][0]);
		}

		JLabel sizeUnitLabel = new JLabel("mm");
		// panel1
		JPanel panel1 = new JPanel(new GridBagLayout());
		panel1.setBorder(tb);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);

		panel1.add(jLabel1, c);
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		c.weightx = 100;
		c.anchor = GridBagConstraints.WEST;
		panel1.add(paperComboBox, c);

		// The second row starts under the combo at gridx 1, leaving the label column empty;
		// RELATIVE then places each later piece right after the one before it.
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridx = 1;
		panel1.add(widthSpinner, c);
		c.gridx = GridBagConstraints.RELATIVE;
		panel1.add(new JLabel("X"), c);
		panel1.add(heightSpinner, c);
		panel1.add(sizeUnitLabel, c);
		widthSpinner.setPreferredSize(new Dimension(50, 20));
		heightSpinner.setPreferredSize(new Dimension(50, 20));
		paperComboBox.setPreferredSize(new Dimension(250, 23));
		jLabel1.setPreferredSize(new Dimension(70, 23));
		// panel2
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel2.setBorder(BorderFactory.createTitledBorder(ZMessages
				.getString("ZPaperSelector.29")));
		JLabel label3 = new JLabel(ZMessages.getString("ZPageSetupPanel.4"));
		JLabel label5 = new JLabel(ZMessages.getString("ZPageSetupPanel.5"));
		JLabel label6 = new JLabel(ZMessages.getString("ZPageSetupPanel.6"));
		JLabel label7 = new JLabel(ZMessages.getString("ZPageSetupPanel.7"));

		topMarginSpinner.setPreferredSize(new Dimension(45, 20));
		leftMarginSpinner.setPreferredSize(topMarginSpinner.getPreferredSize());
		rightMarginSpinner
				.setPreferredSize(topMarginSpinner.getPreferredSize());
		bottomMarginSpinner.setPreferredSize(topMarginSpinner
				.getPreferredSize());

		panel2.add(label3);
		// panel2 uses FlowLayout, which is not a LayoutManager2, so the constraints object passed
		// here has no effect on placement.
		panel2.add(topMarginSpinner, c);
		panel2.add(new JLabel("mm  "), c);
		panel2.add(label5);
		panel2.add(leftMarginSpinner, c);
		panel2.add(new JLabel("mm  "), c);
		panel2.add(label6);
		panel2.add(bottomMarginSpinner, c);
		panel2.add(new JLabel("mm  "), c);
		panel2.add(label7);
		panel2.add(rightMarginSpinner, c);
		panel2.add(new JLabel("mm  "), c);
		// panel3
		orientationLayout = new CardLayout();
		orientationPanel = new JPanel(orientationLayout);
		Icon portrait = ZUtil.getIcon("/com/alsatec/designer/portrait.gif");
		Icon landscape = ZUtil.getIcon("/com/alsatec/designer/landscape.gif");
		portraitIcon = new JLabel(portrait);
		landscapeIcon = new JLabel(landscape);
		orientationPanel.add("portrait", portraitIcon);
		orientationPanel.add("landscape", landscapeIcon);
		orientationPanel.setPreferredSize(new Dimension(80, 35));

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel3.setBorder(BorderFactory.createTitledBorder(ZMessages
				.getString("ZPaperSelector.42")));

		// The group keeps exactly one orientation chosen, with portrait as the default.
		ButtonGroup orienGroup = new ButtonGroup();
		orienGroup.add(portraitButton);
		orienGroup.add(landscapeButton);
		portraitButton.setSelected(true);

		panel3.add(orientationPanel);
		panel3.add(portraitButton);
		panel3.add(landscapeButton);
		orientationPanel.setPreferredSize(new Dimension(80, 35));
		portraitButton.setPreferredSize(new Dimension(80, 35));

		// Only the preview icon changes here; buildPageFormat reads the orientation from the
		// buttons themselves.
		portraitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				orientationLayout
						.show(orientationPanel, "portrait");
			}
		});

		landscapeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				orientationLayout
						.show(orientationPanel, "landscape");
			}
		});
		// panel4
		columnLayout = new CardLayout();
		columnPanel = new JPanel(columnLayout);
		Icon ic11 = ZUtil.getIcon("/com/alsatec/icons/column1.gif");
		Icon ic21 = ZUtil.getIcon("/com/alsatec/icons/column2.gif");
		Icon ic31 = ZUtil.getIcon("/com/alsatec/icons/column3.gif");
		columnPanel.add("1", new JLabel(ic11));
		columnPanel.add("2", new JLabel(ic21));
		columnPanel.add("3", new JLabel(ic31));

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel4.setBorder(BorderFactory.createTitledBorder(ZMessages
				.getString("ZPageSetupPanel.12")));

		ButtonGroup columnGroup = new ButtonGroup();
		columnGroup.add(singleColumnButton);
		columnGroup.add(twoColumnButton);
		columnGroup.add(threeColumnButton);

		panel4.add(columnPanel);
		panel4.add(singleColumnButton);
		panel4.add(twoColumnButton);
		panel4.add(threeColumnButton);

		spacingLabel = new JLabel(ZMessages.getString("ZPageSetupPanel.13"));
		spacingLabel.setPreferredSize(new Dimension(80, 20));
		spacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		unitLabel = new JLabel("mm");
		panel4.add(spacingLabel);
		panel4.add(columnSpacingSpinner);
		panel4.add(unitLabel);
		// Has to run after spacingLabel and unitLabel are created, because it disables them; one
		// column is the default, so spacing starts disabled and at 0.
		setSpacingEnabled(false);

		columnSpacingSpinner.setPreferredSize(new Dimension(45, 20));

		columnPanel.setPreferredSize(new Dimension(80, 50));
		// Choosing one column also sets the spacing to 0 through setSpacingEnabled, and switching
		// to two or three afterwards keeps that 0 until the user edits it.
		singleColumnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				columnLayout.show(columnPanel, "1");
				setSpacingEnabled(false);
			}
		});
		twoColumnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				columnLayout.show(columnPanel, "2");
				setSpacingEnabled(true);
			}
		});
		threeColumnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				columnLayout.show(columnPanel, "3");
				setSpacingEnabled(true);
			}
		});

		// add panel
		GridBagConstraints c1 = new GridBagConstraints();
		// Each section takes a full row and stretches to fill it, so the four sections stack top
		// to bottom in the order they are added: size, orientation, margins, columns.
		c1.insets = new Insets(2, 10, 2, 10);
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 50;
		c1.gridwidth = GridBagConstraints.REMAINDER; // end row
		JPanel centerPanel = new JPanel(new GridBagLayout());
		centerPanel.add(panel1, c1);
		centerPanel.add(panel3, c1);
		centerPanel.add(panel2, c1);
		centerPanel.add(panel4, c1);

		add(centerPanel, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		// Copies the chosen row's millimetre size into the spinners. Choosing the last row shows
		// whatever size applyPageFormat last stored there, 0 × 0 before any such call.
		paperComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				Dimension dim = (Dimension) paperSizes[cb.getSelectedIndex()][1];
				widthSpinner.setNumber(dim.width);
				heightSpinner.setNumber(dim.height);
			}
		});

		// Runs after the listener is attached, so selecting A4 puts 210 and 297 into the size
		// spinners; until now the combo held its first entry, Letter.
		paperComboBox.setSelectedItem("A4");
		singleColumnButton.setSelected(true);
	}

	/**
	 * A null format leaves the fields as they were after construction or a previous call;
	 * columnSpacing is given in pixels. Because Cancel does not touch pageFormat, the return value
	 * is the format from an earlier OK on this panel, or null if there was none.
	 */
	public PageFormat showDialog(Frame frame, PageFormat format,
			int columnCount, int columnSpacing) {
		if (format != null)
			applyPageFormat(format, columnCount, columnSpacing);

		dialog = new JDialog(frame, ZMessages
				.getString("ZPaperSelector.48"), true);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		CommandPanel commandPanel = CommandPanel.createDefault();
		commandPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Built from the fields as they are when OK is pressed, before the dialog closes.
				pageFormat = buildPageFormat();
				dialog.hide();
			}
		});

		commandPanel.getCancelButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dialog.hide();
					}
				});

		dialog.getContentPane().add(commandPanel, BorderLayout.SOUTH);

		dialog.setSize(560, 400);
		dialog.setLocationRelativeTo(frame);
		// The dialog is modal, so this call blocks, and the OK and Cancel listeners run before it
		// returns.
		dialog.show();
		dialog.dispose();

		return pageFormat;
	}

	/**
	 * Disabling also forces the spacing to 0, so a single-column layout saves a spacing of 0.
	 */
	void setSpacingEnabled(boolean flag) {
		columnSpacingSpinner.setEnabled(flag);
		unitLabel.setEnabled(flag);
		spacingLabel.setEnabled(flag);
		if (!flag) {
			columnSpacingSpinner.setNumber(0);
		}
	}

	/**
	 * Margins, page width and page height are all read from the PageFormat, which accounts for
	 * orientation. Example: page 793 px wide, imageable x 16 and
	 * width 761 gives a right margin of 793 - 761 - 16 = 16 px, about 4 mm at 96 dpi.
	 */
	private void applyPageFormat(PageFormat format, int columnCount,
			int columnSpacing) {
		// The paper holds the unrotated sheet and is used below only for the combo lookup; the
		// margins and spinner sizes come from format, which accounts for orientation.
		Paper paper = format.getPaper();

		int mleft, mtop, mright, mbottom;
		mleft = pixelsToMm(format.getImageableX());
		mtop = pixelsToMm(format.getImageableY());
		mright = pixelsToMm(format.getWidth() - format.getImageableWidth()
				- format.getImageableX());
		mbottom = pixelsToMm(format.getHeight() - format.getImageableHeight()
				- format.getImageableY());

		widthSpinner.setNumber(pixelsToMm(format.getWidth()));
		heightSpinner.setNumber(pixelsToMm(format.getHeight()));

		leftMarginSpinner.setNumber(mleft);
		topMarginSpinner.setNumber(mtop);
		rightMarginSpinner.setNumber(mright);
		bottomMarginSpinner.setNumber(mbottom);

		// The match is done in whole pixels. Example at 96 dpi: a 793 × 1122 sheet matches A4,
		// since 210 mm and 297 mm convert to 793 and 1122.
		int index = findPaperIndex((int) paper.getWidth(), (int) paper
				.getHeight());
		// Selecting an index fires the combo's action listener, which replaces the width and
		// height set from format above with that row's millimetre values.
		if (index != -1)
			paperComboBox.setSelectedIndex(index);
		else {
			// unknown size: store it in the trailing custom entry
			((Dimension) paperSizes[paperSizes.length - 1][1]).setSize(
					pixelsToMm(paper.getWidth()),
					pixelsToMm(paper.getHeight()));
			// Example at 96 dpi: a 600 × 900 pixel sheet is stored as 159 × 238 mm, and selecting
			// the row then shows those values in the spinners.
			paperComboBox.setSelectedIndex(paperSizes.length - 1);
		}

		if (format.getOrientation() == PageFormat.PORTRAIT) {
			portraitButton.setSelected(true);
			orientationLayout.show(orientationPanel, "portrait");
		} else {
			landscapeButton.setSelected(true);
			orientationLayout.show(orientationPanel, "landscape");
		}

		// Any count other than 1 or 2 selects three columns, and the icon card follows
		// getColumnCount, so a count of 5 shows card "3".
		setColumnCount(columnCount);
		columnLayout.show(columnPanel, String.valueOf(getColumnCount()));
		// The incoming spacing is in pixels. It is set before setSpacingEnabled so that a
		// single-column format then resets it to 0.
		columnSpacingSpinner.setNumber(pixelsToMm(columnSpacing));

		setSpacingEnabled(columnCount > 1);
	}

	/**
	 * Stores "page.format" as a newly built PageFormat, "column.count" as 1 to 3, and
	 * "column.spacing" in pixels, the same unit showDialog accepts.
	 */
	public void saveTo(OptionMap om) {
		PageFormat format = buildPageFormat();
		om.put("page.format", format);
		om.put("column.count", new Integer(getColumnCount()));
		om.put("column.spacing", new Integer(mmToPixels(columnSpacingSpinner
				.getNumber())));
	}

	/**
	 * Reports 3 whenever neither the one- nor the two-column button is selected.
	 */
	public int getColumnCount() {
		if (singleColumnButton.isSelected())
			return 1;
		else if (twoColumnButton.isSelected())
			return 2;
		else
			return 3;
	}

	public int getColumnSpacing() {
		return mmToPixels(columnSpacingSpinner.getNumber());
	}

	/**
	 * Any value other than 1 or 2, including 0 or a negative, selects three columns.
	 */
	void setColumnCount(int countCount) {
		if (countCount == 1)
			singleColumnButton.setSelected(true);
		else if (countCount == 2)
			twoColumnButton.setSelected(true);
		else
			threeColumnButton.setSelected(true);
	}

	/**
	 * Each millimetre field is converted to pixels by truncation and written into a new Paper. The
	 * orientation is only set on the PageFormat; the paper keeps the width and height as entered.
	 */
	private PageFormat buildPageFormat() {
		PageFormat format = new PageFormat();
		int orientation;
		if (portraitButton.isSelected())
			orientation = PageFormat.PORTRAIT;
		else
			orientation = PageFormat.LANDSCAPE;

		int pageWidth = mmToPixels(widthSpinner.getNumber());
		int pageHeight = mmToPixels(heightSpinner.getNumber());
		int leftMargin = mmToPixels(leftMarginSpinner.getNumber());
		int topMargin = mmToPixels(topMarginSpinner.getNumber());
		int rightMargin = mmToPixels(rightMarginSpinner.getNumber());
		int bottomMargin = mmToPixels(bottomMarginSpinner.getNumber());

		int x, y, imageableWidth, imageableHeight;

		if (orientation == PageFormat.PORTRAIT) {
			// Example at 96 dpi: an A4 page 793 px wide with 16 px left and right margins gives an
			// imageable width of 761.
			x = leftMargin;
			y = topMargin;

			imageableWidth = pageWidth - rightMargin - leftMargin;
			imageableHeight = pageHeight - topMargin - bottomMargin;
		} else {
			// In landscape the top margin becomes x and the right margin becomes y. Top and bottom
			// are subtracted from the entered width, and left and right from the entered height.
			x = topMargin;
			y = rightMargin;

			imageableWidth = pageWidth - topMargin - bottomMargin;
			imageableHeight = pageHeight - leftMargin - rightMargin;
		}

		format.setOrientation(orientation);
		Paper paper = new Paper();
		paper.setImageableArea(x, y, imageableWidth, imageableHeight);
		paper.setSize(pageWidth, pageHeight);

		format.setPaper(paper);

		return format;
	}

	/**
	 * The cast truncates toward zero: at 96 dpi, 52.5 mm is 198.4 and becomes 198, and 4.3 mm is
	 * 16.25 and becomes 16.
	 */
	static int mmToPixels(double mm) {
		try {
			return (int) (pixelsPerMm * mm);
		} catch (NumberFormatException e) {
		}
		return 0;
	}

	/**
	 * Both arguments are whole pixels. Returns the first matching row, or -1 if none matches; the
	 * custom row matches only once its stored size converts to the same pixels.
	 */
	int findPaperIndex(int widthPoint, int heightPoint) {
		for (int j = 0; j < paperSizes.length; j++) {
			Dimension sz = (Dimension) paperSizes[j][1];
			if (mmToPixels(sz.width) == widthPoint
					&& mmToPixels(sz.height) == heightPoint)
				return j;
		}
		return -1;
	}

	/**
	 * Takes a pixel length and rounds to the nearest millimetre, so 793 px at 96 dpi is 209.8 and
	 * becomes 210, the same value that mmToPixels(210) started from.
	 */
	static int pixelsToMm(double dpi) {
		return (int) Math.round(dpi / pixelsPerMm);
	}

	/**
	 * Prints two conversions to standard output; at 96 dpi these are 198 and 38.85, which is 37 ×
	 * 1.05.
	 */
	public static void printSample(String args[]) {
		System.out.println(mmToPixels(52.5));
		System.out.println(mmToPixels(10) * 1.05);
	}
}
