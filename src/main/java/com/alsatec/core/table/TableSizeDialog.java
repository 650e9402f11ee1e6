/*
 * Modal dialog that collects a row count, a column count, a cell width and a cell height for a
 * table. The constructor fills the four fields with the given values. Showing the dialog blocks
 * until OK or Cancel hides it, after which isConfirmed tells which button was pressed and the
 * getters parse the fields.
 */
package com.alsatec.core.table;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 
 * 设置表格行列数对话框
 */
public class TableSizeDialog extends JDialog {
    private JLabel rowLabel = new JLabel();
    private JTextField rowsField = new JTextField();
    private JLabel columnLabel = new JLabel();
    private JTextField columnsField = new JTextField();
    private JLabel widthLabel = new JLabel();
    private JTextField heightField = new JTextField();
    private JLabel heightLabel = new JLabel();
    private JTextField widthField = new JTextField();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JTextField textFieldCols = new JTextField();
    private JTextField textFieldRows = new JTextField();
    /**
     * False until OK is pressed; Cancel sets it back to false, and closing the window leaves it
     * unchanged.
     */
    private boolean confirmed;
    ZTable table = new ZTable();
    //frame panel 布局控制
    private GridBagLayout layout = new GridBagLayout();

    public TableSizeDialog(int _rows, int _cols, int _cellWidth, int _cellHeight) {
        // No owner frame; true makes the dialog modal.
        super((Frame) null, "this", true);
        try
        {
            // Layout errors are only printed, leaving the dialog with whatever was built before
            // the failure.
            initLayout();
            rowsField.setText("" + _rows);
            columnsField.setText("" + _cols);
            widthField.setText("" + _cellWidth);
            heightField.setText("" + _cellHeight);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        // Labels sit in grid column 0 at rows 0 to 3, each text field spans columns 1 and 2 of the
        // same row, and the buttons share row 6, with OK in column 1 and Cancel in column 2; the
        // order of the add calls does not affect placement under GridBagLayout.
        rowLabel.setText("行  数");
        getContentPane().setLayout(layout);
        columnLabel.setText("列  数");
        widthLabel.setText("每行宽度");
        heightLabel.setText("每行高度");
        okButton.setText("确定");
        // Both buttons only record the choice and hide the dialog; reading the values is left to
        // the caller.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirm(e);
            }
        });
        cancelButton.setText("取消");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel(e);
            }
        });
        // Insets keep labels 20 pixels from the left edge and leave fields 60 pixels on the right,
        // and a weightx of 1.0 lets the fields take up extra width.
        getContentPane().add(widthLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        getContentPane().add(columnLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        getContentPane().add(heightLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        getContentPane().add(rowLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        getContentPane().add(rowsField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 60), 0, 0));
        getContentPane().add(columnsField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 60), 0, 0));
        getContentPane().add(widthField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 60), 0, 0));
        getContentPane().add(heightField, new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 60), 0, 0));
        getContentPane().add(cancelButton, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(19, 0, 1, 0), 0, 0));
        getContentPane().add(okButton, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
    }

    void confirm(ActionEvent e) {
        this.confirmed = true;
        hide();
    }

    public int getRows() {
        // Each getter parses the current field text with Integer.parseInt, so empty or non-numeric
        // text throws NumberFormatException.
        return Integer.parseInt(this.rowsField.getText());
    }

    public int getColumns() {
        return Integer.parseInt(this.columnsField.getText());
    }

    public int getCellWidth() {
        return Integer.parseInt(this.widthField.getText());
    }

    public int getCellHeight() {
        return Integer.parseInt(this.heightField.getText());
    }

    void cancel(ActionEvent e) {
        this.confirmed = false;
        hide();
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
