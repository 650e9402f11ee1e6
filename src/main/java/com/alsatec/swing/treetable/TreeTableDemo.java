/*
 * Opens a window showing a TreeTable over FileSystemTreeTableModel inside a scroll pane, and ends
 * the program when the window is closed.
 */
package com.alsatec.swing.treetable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * 用文件系统的树表格模型演示树表格.
 */
public class TreeTableDemo {

    public static void main(String[] args) {
        new TreeTableDemo();
    }

    public TreeTableDemo() {
        JFrame frame = new JFrame("TreeTable");
        TreeTable treeTable
                = new TreeTable(new FileSystemTreeTableModel());
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Without this the frame would only hide on close and the JVM would keep running.
                System.exit(0);
            }
        });
        frame.getContentPane().add(new JScrollPane(treeTable));
        frame.pack();
        frame.show();
    }
}
