/*
 * Modal dialog for moving files between the local disk and a remote server. A horizontal split
 * puts the local browser beside the remote one, and a vertical split puts both above a table of
 * transfer jobs. Toolbar buttons, panel actions and drag and drop all lead to download, which
 * queues jobs from the remote selection into the local current directory, or to upload, which
 * queues jobs from the local selection. When the table reports a change, both browsers and the
 * status line are refreshed.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.App;
import com.alsatec.designer.ZDesignerConfiguration;
import com.alsatec.designer.ZXmlServer;
import com.alsatec.swing.dnd.ZDNDManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HfsClientDialog extends JDialog
{
	/**
	 * Holds the queued and running transfers; its selection drives the status line and its change
	 * events trigger refreshes.
	 */
	TransferTable taskTable = new TransferTable();

	RemoteFilePanel remotePanel = new RemoteFilePanel();
	LocalFilePanel localPanel = new LocalFilePanel();
	/**
	 * Split button whose main action edits the server list and whose menu holds one connect action
	 * per configured server.
	 */
	private SplitActionButton serverMenu;
	private JLabel statusLabel = new JLabel();
	private JSplitPane browserSplit;
	private JSplitPane mainSplit;

	public HfsClientDialog(Frame parent)
	{
		super(parent, ZMessages.getString("ZHfsClientDialog.0"), true); //$NON-NLS-1$

		JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		toolPanel.add(createToolBar());

		browserSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, localPanel,
				remotePanel);

		JScrollPane tablePane = new JScrollPane(taskTable);
		tablePane.getViewport().setBackground(Color.WHITE);

		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, browserSplit,
				tablePane);

		getContentPane().add(mainSplit, BorderLayout.CENTER);
		getContentPane().add(toolPanel, BorderLayout.NORTH);

		// A zero preferred width lets the BorderLayout centre stretch the label, while the height
		// fixes the status bar at 22 pixels.
		statusLabel.setPreferredSize(new Dimension(0, 22));

		JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.add(statusLabel, BorderLayout.CENTER);

		JButton clearButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/recycle.gif"));
		clearButton.setBorder(BorderFactory.createEmptyBorder());
		clearButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event)
			{
				HfsClientDialog.this.clearCompleted();
			}
		});
		clearButton.setPreferredSize(new Dimension(25, 0));
		clearButton.setFocusable(false);
		clearButton.setToolTipText(ZMessages.getString("ZHfsClientDialog.1")); //$NON-NLS-1$

		statusBar.add(clearButton, BorderLayout.EAST);
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		//加入监听器，状态变化时刷新目录
		taskTable.setChangeListener(new RefreshListener(this));

		// Selecting rows in the table updates the status label with the selection's status text.
		taskTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public final void valueChanged(ListSelectionEvent event)
					{
						HfsClientDialog.refreshStatus(HfsClientDialog.this);
					}
				});

		//加入下载操作
		Action downloadAction = new AbstractAction(ZMessages.getString("ZHfsClientDialog.2")) //$NON-NLS-1$
		{
			public final void actionPerformed(ActionEvent event)
			{
				HfsClientDialog.this.download();
			}
		};

		// Download is offered on the remote panel because its selection is the source, and upload
		// is offered on the local panel.
		remotePanel.addAction(downloadAction);

		//加入上传操作
		Action uploadAction = new AbstractAction(ZMessages.getString("ZHfsClientDialog.3")) //$NON-NLS-1$
		{
			public final void actionPerformed(ActionEvent event)
			{
				HfsClientDialog.this.upload();
			}
		};

		localPanel.addAction(uploadAction);
		setupDropTargets();

		setSize(700, 500);
		setLocationRelativeTo(parent);

		// Proportional divider locations only work once the split panes have a size, so they are
		// set in a later event-queue task: 70% of the height goes to the browsers and half the
		// width to each browser.
		SwingUtilities.invokeLater(new Runnable() {
			public final void run()
			{
				HfsClientDialog.getMainSplit(HfsClientDialog.this).setDividerLocation(0.7D);
				HfsClientDialog.getBrowserSplit(HfsClientDialog.this).setDividerLocation(0.5D);
			}
		});
	}

	protected final void clearCompleted()
	{
		taskTable.clearAll();
	}

	/**
	 * Makes each browser table's parent a drop target and each table a drag source. A drop on the
	 * remote side uploads and a drop on the local side downloads, both using the panels' current
	 * selections rather than the dropped data.
	 */
	private void setupDropTargets()
	{
		new DropTarget(this.remotePanel.table.getParent(), new DropTargetListener() {
			// Fixed to false: a drop on the remote panel means the files come from the local side.
			boolean local = false;

			public final void dragEnter(DropTargetDragEvent event)
			{

			}

			public final void dragOver(DropTargetDragEvent event)
			{
			}

			public final void dropActionChanged(DropTargetDragEvent event)
			{
			}

			public final void drop(DropTargetDropEvent event)
			{
				if (this.local)
				{
					HfsClientDialog.this.download();
				}
				else
				{
					HfsClientDialog.this.upload();
				}

			}

			public final void dragExit(DropTargetEvent event)
			{
			}
		});
		new DropTarget(this.localPanel.table.getParent(), new DropTargetListener() {
			// Fixed to true: a drop on the local panel starts a download.
			boolean local = true;

			public final void dragEnter(DropTargetDragEvent event)
			{

			}

			public final void dragOver(DropTargetDragEvent event)
			{
			}

			public final void dropActionChanged(DropTargetDragEvent event)
			{
			}

			public final void drop(DropTargetDropEvent event)
			{
				if (this.local)
				{
					HfsClientDialog.this.download();
				}
				else
				{
					HfsClientDialog.this.upload();
				}
			}

			public final void dragExit(DropTargetEvent event)
			{
			}
		});
		DragSource dragSource = DragSource.getDefaultDragSource();
		DragGestureListener remoteDragGestureListener = new DragTransferListener(false);
		dragSource.createDefaultDragGestureRecognizer(this.remotePanel.table, DnDConstants.ACTION_COPY_OR_MOVE, remoteDragGestureListener);
		dragSource = DragSource.getDefaultDragSource();
		DragGestureListener localDragGestureListener = new DragTransferListener(true);
		dragSource.createDefaultDragGestureRecognizer(this.localPanel.table, DnDConstants.ACTION_COPY_OR_MOVE, localDragGestureListener);
	}

	/**
	 * Builds the toolbar: the server split button, a spacer label, then upload, download, stop and
	 * refresh buttons, each calling the matching dialog method.
	 */
	final JToolBar createToolBar()
	{
		JToolBar toolbar = new JToolBar();

		Action editAction = new IconAction(this, ZMessages.getString("ZHfsClientDialog.4"), ZUtil.getIcon("/com/alsatec/icons/site.gif")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			public final void actionPerformed(ActionEvent event)
			{
				HfsClientDialog.this.editServers();
			}

		};

		serverMenu = new SplitActionButton(editAction);
		serverMenu.setActions(createServerActions());
		toolbar.add(serverMenu);

		toolbar.add(new JLabel(" ")); //$NON-NLS-1$

		JButton upload = new JButton(ZUtil.getIcon("/com/alsatec/icons/upload.gif")); //$NON-NLS-1$
		upload.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e)
			{
				HfsClientDialog.this.upload();
			}
		});

		toolbar.add(upload);

		JButton download = new JButton(ZUtil.getIcon("/com/alsatec/icons/download.gif")); //$NON-NLS-1$
		download.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e)
			{
				HfsClientDialog.this.download();
			}
		});
		toolbar.add(download);

		JButton stop = new JButton(ZUtil.getIcon("/com/alsatec/icons/stop.gif")); //$NON-NLS-1$
		stop.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e)
			{
				HfsClientDialog.this.stopTransfers();
			}
		});
		toolbar.add(stop);

		JButton refresh = new JButton(ZUtil.getIcon("/com/alsatec/icons/refresh.gif")); //$NON-NLS-1$
		refresh.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e)
			{
				HfsClientDialog.this.refresh();
			}
		});
		toolbar.add(refresh);

		return toolbar;
	}

	protected final void stopTransfers()
	{
		taskTable.stopAll();
	}

	/**
	 * The local panel's current directory is the download destination. With no current directory
	 * nothing is queued, and a null job array is ignored.
	 */
	protected final void download()
	{
		FileNode files[] = remotePanel.getSelectedFiles();
		File localDir = localPanel.getCurrentDirectory();

		if (localDir != null)
		{
			TransferJob[] jobs = remotePanel.createDownloadJobs(
					localDir.getAbsolutePath(), files);
			if (jobs != null)
			{
				for (int i = 0; i < jobs.length; i++)
				{
					taskTable.addTransfer(jobs[i]);
				}
			}
		}
	}

	protected final void upload()
	{
		File files[] = localPanel.getSelectedFiles();
		// The selected node is read as a FileEntry; with none selected the method returns without
		// queuing anything.
		FileEntry selectedNode = (FileEntry) localPanel.getSelectedNode();
		if (selectedNode == null)
		{
			return;
		}
		// Upload paths are measured from the parent of the selected node, not from the node
		// itself.
		File localSelDir = selectedNode.getFile().getParentFile();
		String baseDir = localSelDir.getAbsolutePath();
		/**
		 * 记录需要上传的文件在本地目录中的根目录相对位移
		 * 只用于上传
		 */
		int uploadRoot = baseDir.length() + 1;
		// A base directory that already ends in the separator needs no extra character skipped:
		// /data/in gives 8 + 1 = 9, skipping /data/in/, while the root / gives 1.
		if (baseDir.endsWith(File.separator))
		{
			uploadRoot--;
		}
		if (files != null && files.length > 0)
		{
			TransferJob[] jobs = remotePanel.createUploadJobs(files, uploadRoot);

			if (jobs != null)
			{
				for (int i = 0; i < jobs.length; i++)
				{
					taskTable.addTransfer(jobs[i]);
				}
			}
		}
	}

	/**
	 * Reloads both browsers and then the status text; RefreshListener calls this after transfer
	 * state changes.
	 */
	protected final void refresh()
	{
		remotePanel.refresh();
		localPanel.refresh();
		updateStatus();
	}

	private void updateStatus()
	{
		statusLabel.setText(taskTable.getSelectedStatus());
	}

	/**
	 * Creates one ServerAction per configured server, in list order; an empty list gives an empty
	 * array.
	 */
	private Action[] createServerActions()
	{
		ZDesignerConfiguration config = ZDesignerConfiguration.getInstance();

		Vector v = new Vector();
		Vector servers = config.getXmlServers();
		for (int i = 0; i < servers.size(); i++)
		{
			ZXmlServer server = (ZXmlServer) servers.get(i);
			v.add(new ServerAction(this, server));
		}

		return (Action[]) v.toArray(new Action[0]);
	}

	/**
	 * Opens ServerDialog on the configured servers as an array. Only when the dialog reports
	 * confirmation is the list stored back, written out through ZDesignerConfiguration.write, and
	 * the server menu rebuilt so the new entries can be chosen.
	 */
	protected final void editServers()
	{
		ZDesignerConfiguration config = App.getConfiguration();
		ZXmlServer servers[] = (ZXmlServer[]) config.getXmlServers().toArray(new ZXmlServer[0]);

		ServerDialog dialog = new ServerDialog((JPanel) getContentPane(), servers);
		dialog.show();
		if (dialog.confirmed)
		{
			config.setXmlServers(new Vector(Arrays.asList(dialog.getServers())));
			ZDesignerConfiguration.write(config);

			serverMenu.setActions(createServerActions());
		}
		// The dialog is disposed on both the confirmed and the cancelled path, after its servers
		// have been read.
		dialog.dispose();
	}

	/**
	 * Starts a drag from one browser table; local records which table the gesture came from.
	 */
	final class DragTransferListener implements DragSourceListener, DragGestureListener
	{
		boolean local = false;

		DragTransferListener(boolean local)
		{
			this.local = local;
		}

		public final void dragEnter(DragSourceDragEvent event)
		{
		}

		public final void dragOver(DragSourceDragEvent event)
		{
		}

		public final void dropActionChanged(DragSourceDragEvent event)
		{
		}

		public final void dragDropEnd(DragSourceDropEvent event)
		{
		}

		public final void dragExit(DragSourceEvent event)
		{
		}

		public final void dragGestureRecognized(DragGestureEvent event)
		{
			// A drag begins only when the remote panel has a selected file and the local panel has
			// a selected node; if either is empty, the gesture is ignored.
			boolean canDrag = false;

			if (this.local)
			{
				if (HfsClientDialog.this.remotePanel.getSelectedFile() != null && HfsClientDialog.this.localPanel.getSelectedNode() != null)
				{
					canDrag = true;
				}
			}
			else
			{
				if (HfsClientDialog.this.localPanel.getSelectedNode() != null && HfsClientDialog.this.remotePanel.getSelectedFile() != null)
				{
					canDrag = true;
				}
			}
			if (canDrag)
			{
				// With a null cursor the default drag cursor is used; ZDNDManager serves as the
				// transferable, and this listener receives the drag source events.
				event.startDrag(null, new ZDNDManager(), this);
			}
		}
	}

	/**
	 * Static helpers that the anonymous listeners use to update the status label and reach the
	 * private split panes.
	 */
	static void refreshStatus(HfsClientDialog dialog)
	{
		dialog.updateStatus();
	}

	static JSplitPane getMainSplit(HfsClientDialog dialog)
	{
		return dialog.mainSplit;
	}

	static JSplitPane getBrowserSplit(HfsClientDialog dialog)
	{
		return dialog.browserSplit;
	}
}
