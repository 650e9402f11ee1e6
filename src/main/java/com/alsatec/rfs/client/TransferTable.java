/*
 * Queue view for file transfers: each row holds a TransferJob's name, a direction arrow, its path
 * and size, and in column 4 the job object itself. One shared renderer formats the size column
 * and, in column 4, shows the job's status text or, while the job runs, paints a progress bar with
 * a percentage. The table registers itself as each job's listener and counts at most maxRunning
 * active jobs. It tries to start the next pending job whenever a job is added or reports OK or
 * CANCEL. A right-click opens a popup that stops and removes every job.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;
import com.alsatec.formatter.ZDecimalFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TransferTable extends JTable implements ChangeListener {
    /**
     * Column 4 holds the TransferJob itself, and the renderer, the scheduler and the status lookup
     * all read it from there.
     */
    static int progressColumn = 4;
    static String columnNames[] = {
            ZMessages.getString("ZJobTable.0"), "", ZMessages.getString("ZJobTable.2"),
            ZMessages.getString("ZJobTable.3"), ZMessages.getString("ZJobTable.4")
    };
    static int columnWidths[] = new int[]{200, 30, 200, 100, 100};
    /**
     * Upper bound on the jobs startNextTransfer counts as active at once.
     */
    static int maxRunning = 5;

    public TransferTable() {
        super(new DefaultTableModel(columnNames, 0));
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // Only the right mouse button opens the popup.
                if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                    TransferTable.this.getPopupMenu().show(TransferTable.this,
                        event.getX(), event.getY());
                }
            }
        });
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        DefaultTableCellRenderer textrender = new DefaultTableCellRenderer() {
            // State captured while a cell is configured and read back in paintComponent, which
            // Swing calls right after. One renderer instance serves every column, so these fields
            // describe the cell currently being painted.
            float progress;
            boolean running = false;
            int col;

            public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                col = column;
                if (column == progressColumn) {
                    TransferJob job = (TransferJob) value;
                    progress = job.getProgress();
                    running = job.getJobState() == TransferJob.RUNNING;
                    value = job.getStatusText();
                }
                boolean rightAligned = false;
                // Column 3 holds the size as a decimal string, which is parsed as a Long,
                // formatted with grouping and right-aligned. Every other column is left-aligned;
                // alignment is reset on each call because the renderer is shared.
                if (col == 3) {
                    rightAligned = true;
                    value = ZDecimalFormat.format(Long.valueOf((String) value), "#,##0");
                }
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                this.setHorizontalAlignment(rightAligned ? SwingConstants.RIGHT : SwingConstants.LEFT);
                return this;
            }

            // For a running job, draws a blue bar whose width is progress times the inner width,
            // so progress is expected between 0 and 1: in a 104-pixel cell w is 100, and progress
            // 0.37 gives a 37-pixel bar and the label "37%". The label is centered horizontally at
            // a fixed baseline of 12 and drawn in XOR mode over the bar; the status text is not
            // drawn then. All other cells paint normally.
            protected final void paintComponent(Graphics g) {
                if (col == progressColumn && running) {
                    final Graphics2D g2 = (Graphics2D) g;
                    int PAD = 2;
                    final int h = this.getHeight() - (PAD * 2);
                    final int w = this.getWidth() - (PAD * 2);
                    g2.setColor(Color.BLUE);
                    g2.fillRect(PAD, PAD, (int) (progress * w), h);

                    int val = (int) (progress * 100);
                    final String s = val + "%";
                    final Font font = this.getFont();
                    g2.setFont(font);
                    final int sw = g2.getFontMetrics().stringWidth(s);
                    g2.setXORMode(Color.WHITE);
                    g2.setColor(Color.black);
                    g2.drawString(s, PAD + (w - sw) / 2, 12);
                } else
                    super.paintComponent(g);
            }
        };
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < columnNames.length; i++) {
            TableColumn col = this.getColumn(columnNames[i]);
            col.setCellRenderer(textrender);
            col.setPreferredWidth(columnWidths[i]);
        }
        this.setShowGrid(false);
    }

    public boolean isCellEditable(int rowIndex, int vColIndex) {
        return false;
    }

    JPopupMenu popupMenu;

    /**
     * Built on the first right-click and reused afterwards.
     */
    private JPopupMenu getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.add(new AbstractAction(ZMessages.getString("ZJobTable.5")) {

                public final void actionPerformed(ActionEvent e) {
                    TransferTable.this.clearAll();
                }
            });
        }
        return popupMenu;
    }

    /**
     * The size is stored as a string because the renderer parses column 3 with Long.valueOf. The
     * table is registered as the job's listener before scheduling, so a job started here reports
     * back to it.
     */
    public void addTransfer(TransferJob job) {
        DefaultTableModel model = (DefaultTableModel) this.getModel();
        model.addRow(new Object[]{
                job.getFileName(), job.isDirectory() ? "->" : "<-", job.getPath(), job.getSize() + "", job
        });
        job.setListener(this);
        startNextTransfer();
    }

    /**
     * Completion events are forwarded, and the next pending job started, only while a change
     * listener is set, so setChangeListener must be called for queued jobs to start as others end.
     * Any other event only repaints the table.
     */
    public void stateChanged(ChangeEvent evt) {
        if (evt.getSource() == TransferJob.OK || evt.getSource() == TransferJob.CANCEL) {
            if (changeListener != null) {
                changeListener.stateChanged(evt);
                startNextTransfer();
            }
        }
        this.repaint();
    }

    /**
     * Returns the status text of the selected row's job, or null when no row is selected.
     */
    public String getSelectedStatus() {
        int row;
        if ((row = this.getSelectedRow()) != -1) {
            TransferJob job = ((TransferJob) this.getValueAt(row, progressColumn));
            return job.getStatusText();
        }
        return null;
    }

    /**
     * Scans rows in order, counting jobs that are RUNNING or that are PENDING and alive, and picks
     * the first PENDING job that is not alive; the scan stops once the count reaches maxRunning.
     * At most one job starts per call: with 4 counted and two idle pending jobs, the first starts
     * and the second waits for a later call. Synchronized so calls from addTransfer and
     * stateChanged cannot pick and start the same job twice.
     */
    private synchronized void startNextTransfer() {
        TransferJob nextJob = null;
        int running = 0;
        DefaultTableModel model = (DefaultTableModel) this.getModel();
        for (int i = 0; i < model.getRowCount() && running < maxRunning; i++) {
            TransferJob job = (TransferJob) model.getValueAt(i, progressColumn);
            if ((job.getJobState() == TransferJob.PENDING) && !job.isAlive() && nextJob == null) {
                nextJob = job;
            } else if (job.getJobState() == TransferJob.RUNNING
                    || (job.getJobState() == TransferJob.PENDING && job.isAlive())) {
                running++;
            }
        }
        if (nextJob != null && running < maxRunning)
            nextJob.start();
    }

    public void stopAll() {
        DefaultTableModel model = (DefaultTableModel) this.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            TransferJob job = (TransferJob) model.getValueAt(i, progressColumn);
            job.stopTransfer();
        }
    }

    /**
     * Every job is asked to stop before any row is removed, and rows are then removed from row 0
     * until the model is empty.
     */
    public void clearAll() {
        this.stopAll();
        DefaultTableModel model = (DefaultTableModel) this.getModel();
        while (model.getRowCount() != 0)
            model.removeRow(0);
    }

    /**
     * Receives the OK and CANCEL events forwarded by stateChanged; only one listener is kept, and
     * setting another replaces it.
     */
    ChangeListener changeListener;

    public void setChangeListener(ChangeListener l) {
        changeListener = l;
    }
}
