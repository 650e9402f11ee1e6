/*
 * Copies report components to the system clipboard as XML text and reads them back. copy wraps the
 * components in a temporary ZComponentContainer named "XmlforAnyReport" and writes it as UTF-8 XML
 * into a string selection. Afterwards it sets each component's parent back to the first one's
 * parent. paste accepts only text containing that name, parses it and returns the container's
 * children with all names emptied. A static counter tracks pastes since the last copy, and one
 * shared instance is created on the first getInstance call.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentContainer;
import com.alsatec.core.ZMessages;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * ReportDocument剪贴板。实现ZComponent的复制和粘贴。<br>
 */
public final class ReportClipboard {
	private static ReportClipboard instance;

	private static Clipboard clipboard;

	/**
	 * Reset to 0 by each copy and raised by each paste that returns components; after one copy and
	 * two pastes it is 2.
	 */
	private static int pasteCount = 0;// 粘贴次数

	private ReportClipboard() {
		this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public static ReportClipboard getInstance() {
		if (instance == null) {
			instance = new ReportClipboard();
		}
		return instance;
	}

	/**
	 * 复制ZComponent <br>
	 */
	public final void copy(ZComponent[] components) throws Exception {

		// Null or empty input leaves the clipboard and the paste count unchanged.
		if (components == null || components.length == 0)
			return;

		// 首先要判断components，是否具有共同的父亲。
		if (!hasCommonParent(components)) {
			throw new Exception(ZMessages.getString("ZClipBoard.1"));
		}

		ZComponent parent = components[0].getParent();

		// 将ZComponent的XML描述copy到System Clipboard
		ZComponentContainer con = new ZComponentContainer();
		con.setName("XmlforAnyReport");//$NON-NLS-1$
		// The finally block restores the parents even when writing fails, so the copied components
		// keep their original parent.
		try {
			for (int i = 0; i < components.length; i++)
				con.add(components[i]);

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ZXmlWriter.write(con, bout);
			String s = bout.toString("UTF8");//$NON-NLS-1$

			StringSelection content = new StringSelection(s);
			clipboard.setContents(content, null);
		} finally {
			// copy之后要立即还原parent。
			for (int i = 0; i < components.length; i++)
				components[i].setParent(parent);
		}

		pasteCount = 0;
	}

	/**
	 * 粘贴ZComponent。 <br>
	 */
	public final ZComponent[] paste() throws Exception {

		Transferable trans = clipboard.getContents(this);

		if (trans == null)
			return null;

		// Non-text clipboard contents make getTransferData throw, and that exception reaches the
		// caller.
		String data = (String) trans.getTransferData(DataFlavor.stringFlavor);

		if (data.indexOf("XmlforAnyReport") == -1)
			return null;// 判断是否合法。

		ZComponentContainer con = (ZComponentContainer) ZXmlReader.read(new ByteArrayInputStream(data.getBytes("UTF8")));//$NON-NLS-1$
		// 将name属性清空
		clearNames(con);

		pasteCount++;

		ZComponent[] comps = new ZComponent[con.getChildCount()];
		for (int i = 0; i < comps.length; i++)
			comps[i] = con.getChild(i);

		return comps;
	}

	public static int getPasteCount() {
		return pasteCount;
	}

	/**
	 * Compares each component's parent with the first component's parent by identity.
	 */
	private static boolean hasCommonParent(ZComponent[] components) {
		try {
			ZComponent parent = components[0];
			for (int i = 1; i < components.length; i++) {
				if (parent.getParent() != components[i].getParent()) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return true;
		}
	}

	private void clearNames(ZComponent component) {
		component.setName("");

		for (int i = 0; i < component.getChildCount(); i++) {
			clearNames(component.getChild(i));
		}
	}
}
