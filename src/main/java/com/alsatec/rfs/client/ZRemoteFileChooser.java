/*
 * Shows a modal dialog for browsing a remote file tree and, in upload and download modes, for
 * choosing a file name. The static show methods build the dialog and call show, which blocks until
 * confirm or cancel hides it. They then read the choice with getSelectedFile before disposing of
 * the dialog. The confirmed flag, set only by confirm, decides whether a ZRemoteFile or null is
 * returned, and explorerMode lets confirm close the dialog without a name.
 */
package com.alsatec.rfs.client;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.ZXmlServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ZRemoteFileChooser extends JDialog {

	private RemoteFilePanel fileTree = new RemoteFilePanel();
	JPanel panel = new JPanel(new BorderLayout());
	JTextField pathField = new JTextField();
	boolean explorerMode = false;
	boolean confirmed = false;

	/**
	 * Only url, partition, user and password reach here, so the dialog opens its own server
	 * connection through ZXmlServer instead of using the caller's session; withsave adds the name
	 * row and withLoad adds the cancel button.
	 */
	private ZRemoteFileChooser(Frame owner, String title, final String url,
			final String partition, final String user, final String password,
			boolean withsave, boolean withLoad) throws Exception {
		super(owner, title, true);		 
		
        ZXmlServer server = new ZXmlServer( null,url,partition, user, password);
        fileTree.connect( server );

		JPanel p = new JPanel(new BorderLayout());
		p.add(fileTree);
		p.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		if (withsave) {

			final JLabel label = new JLabel(ZMessages
					.getString("ZRemoteFileChooser.a") + ":");
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
			panel.add(label, BorderLayout.WEST);
			panel.add(pathField, BorderLayout.CENTER);
			panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
			p.add(panel, BorderLayout.SOUTH);
		}

		final JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		final JButton confirm = new JButton(ZMessages
				.getString("ZRemoteFileChooser.b"));
		confirm.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				confirm();
			}
		});
		buttonpanel.add(confirm);

		if (withLoad) {
			final JButton cancel = new JButton(ZMessages
					.getString("ZRemoteFileChooser.c"));
			cancel.addActionListener(new ActionListener() {
				public final void actionPerformed(final ActionEvent e) {
					cancel();
				}
			});
			buttonpanel.add(cancel);
		}

		// Selecting a plain file in the tree copies its name into pathField, while selecting a
		// directory leaves the field unchanged.
		fileTree.addTableAction(new AbstractAction() {
			public final void actionPerformed(final ActionEvent e) {

				final FileNode fn = getTree(ZRemoteFileChooser.this).getSelectedFile();
				if (fn != null && !fn.isDirectory())
					pathField.setText(fn.getName());
			}
		});

		getContentPane().add(p);
		getContentPane().add(buttonpanel, BorderLayout.SOUTH);

		setSize(new Dimension(400, 380));
		setLocationRelativeTo(owner);

	}

	/**
	 * Hiding without setting confirmed makes getSelectedFile return null, the same result as
	 * closing the window.
	 */
	protected final void cancel() {
		hide();
	}

	/**
	 * The blank check trims, but the stored name is not trimmed: typing "  a.txt " closes the
	 * dialog and yields a name that keeps the spaces. In explorer mode any click closes the
	 * dialog.
	 */
	protected final void confirm() {
		 
		if (explorerMode
				|| (pathField.getText() != null && pathField.getText().trim()
						.length() > 0)) {
			confirmed = true;
			hide();
		}
	}

	static public void showExplorerDailog(Frame owner, Connection connection)
			throws Exception {
		ZRemoteFileChooser dialog = new ZRemoteFileChooser(owner, ZMessages
				.getString("ZRemoteFileChooser.d"), connection.getUrl(),connection.getPartition(),connection.getUser(),connection.getPassword(),  false, false);
		// This must be set before show, because show blocks until the dialog is hidden.
		dialog.explorerMode = true;
		dialog.show();
		dialog.dispose();
	}

	static public ZRemoteFile showDownloadDialog(Frame owner, Connection connection)
			throws Exception {
		// The download and upload dialogs are built identically apart from their title key.
		ZRemoteFileChooser dialog = new ZRemoteFileChooser(owner, ZMessages
				.getString("ZRemoteFileChooser.e"), connection.getUrl(),connection.getPartition(),connection.getUser(),connection.getPassword(), true, true);
		dialog.show();
		ZRemoteFile file = dialog.getSelectedFile();
		dialog.dispose();
		return file;
	}

	private ZRemoteFile getSelectedFile() {

		if (confirmed) {
			// The root is the directory the tree currently shows, and the name is whatever text
			// pathField holds.
			return new ZRemoteFile(fileTree.getCurrentDirectory()
					.getFullPath(), pathField.getText());

		}
		return null;
	}

	static public ZRemoteFile showUploadDialog(Frame owner, Connection connection)
			throws Exception {
		ZRemoteFileChooser dialog = new ZRemoteFileChooser(owner, ZMessages
				.getString("ZRemoteFileChooser.f"), connection.getUrl(),connection.getPartition(),connection.getUser(),connection.getPassword(), true, true);

		dialog.show();
		ZRemoteFile file = dialog.getSelectedFile();
		dialog.dispose();
		return file;
	}

	/**
	 * Gives the anonymous table action access to the private fileTree.
	 */
	static RemoteFilePanel getTree(ZRemoteFileChooser t) {
		return t.fileTree;
	}
}
