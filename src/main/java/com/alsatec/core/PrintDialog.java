/*
 * A modal Swing dialog with start and stop buttons at the top, a table in a scroll pane in the
 * centre, and a bottom row of three captioned status labels. The status labels are drawn with a
 * sunken white frame by the nested label class. The start button opens a PrintStartDialog.
 */
package com.alsatec.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 打印对话框
 * 
 * 
 */
public class PrintDialog extends JDialog {

    JTable reportTable = new JTable();

    /**
     * Each status label gets a fixed 100x20 preferred size in the constructor, so the bottom row
     * keeps its layout whatever text is set.
     */
    JLabel loginNameLabel = new BorderLabel(this);

    JLabel startTimeLabel = new BorderLabel(this);

    JLabel runTimeLabel = new BorderLabel(this);

    public static void main(String[] args) {
        new PrintDialog().show();

    }

    PrintDialog() {
        // With a null owner and modal set to true, show() blocks its caller until the dialog
        // closes.
        super((Frame) null, "Acme网络打印机", true);

        JButton startButton = new JButton("开始");
        JButton stopButton = new JButton("停止");
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onStart();
            }
        });

        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onStop();
            }
        });

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(startButton);
        top.add(stopButton);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(reportTable), BorderLayout.CENTER);
        // Two-pixel gaps keep each caption next to its value label, in order from the left.
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        loginNameLabel.setPreferredSize(new Dimension(100, 20));
        bottom.add(new JLabel("登录名"));
        bottom.add(loginNameLabel);
        startTimeLabel.setPreferredSize(new Dimension(100, 20));
        bottom.add(new JLabel("启动时间"));
        bottom.add(startTimeLabel);
        runTimeLabel.setPreferredSize(new Dimension(100, 20));
        bottom.add(new JLabel("运行时间"));
        bottom.add(runTimeLabel);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        setSize(new Dimension(600, 500));
    }

    protected void onStop() {
    }

    protected void onStart() {
        // Passes null for all three PrintStartDialog arguments.
        new PrintStartDialog(null,null,null).show(); 
    }

    static class BorderLabel extends JLabel {
        private final PrintDialog dialog;

        BorderLabel(PrintDialog dialog, String txt) {
            super(txt);
            this.dialog = dialog;
        }

        BorderLabel(PrintDialog dialog) {
            this.dialog = dialog;
        }

        public void paint(Graphics g) {
            // Painting after the label's own content puts the frame on top. The false argument
            // draws it sunken, and width-1/height-1 keeps the rectangle inside the bounds.
            super.paint(g);
            g.setColor(Color.WHITE);
            g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, false);

        }
    }

}
