/*
 * Copies a group of sibling ZComponents to the system clipboard as XML and reads such XML back as
 * new components. Copy wraps the components in a temporary container named with a marker tag,
 * writes it out as UTF8 text and then restores each component's parent. Paste accepts only text
 * containing that tag, parses it, clears every name and returns the container's children. One
 * lazily created instance shares the static clipboard and a count of pastes made since the last
 * copy.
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

public class ComponentClipboard {
	private static final String CLIPBOARD_TAG = "XmlforAnyReport";

	private static ComponentClipboard instance;
	private static Clipboard clipboard;

	private static int pasteCount = 0;

	private ComponentClipboard() {
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public static ComponentClipboard getInstance() {
		if (instance == null) {
			instance = new ComponentClipboard();
		}

		return instance;
	}

	/**
	 * Null or empty input does nothing; components with differing parents throw with a localized
	 * message.
	 */
	public void copy(ZComponent[] components) throws Exception {
		if (components == null)
			return;
		if (components.length == 0)
			return;

		if (!this.hasSameParent(components)) {
			throw new Exception(ZMessages.getString("ZClipBoard.1"));
		}

		// The parent is read before any add, since adding a component to the wrapper changes its
		// parent.
		ZComponent parent = components[0].getParent();
		ZComponentContainer root = new ZComponentContainer();
		root.setName(CLIPBOARD_TAG);

		try {
			for (int i = 0; i < components.length; i++) {
				root.add(components[i]);
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZXmlWriter.write(root, out);
			String xml = out.toString("UTF8");

			StringSelection stringSelection = new StringSelection(xml);
			clipboard.setContents(stringSelection, null);
		} finally {
			// restore the parents changed by adding to the temporary container
			for (int i = 0; i < components.length; i++) {
				components[i].setParent(parent);
			}
		}

		pasteCount = 0;
	}

	public ZComponent[] paste() throws Exception {
		Transferable content = clipboard.getContents(this);

		if (content == null)
			return null;

		String xml = (String) content
				.getTransferData(DataFlavor.stringFlavor);

		// Text without the marker tag, such as text copied from another program, yields null
		// instead of a parse attempt.
		if (xml.indexOf(CLIPBOARD_TAG) == -1)
			return null;

		ZComponentContainer root = (ZComponentContainer) ZXmlReader
				.read(new ByteArrayInputStream(xml.getBytes("UTF8")));

		// Starts at the wrapper container and recurses, so every pasted component and each of its
		// descendants loses its name.
		clearNames(root);

		pasteCount++;

		ZComponent[] components = new ZComponent[root.getChildCount()];

		for (int i = 0; i < components.length; i++) {
			components[i] = root.getChild(i);
		}

		return components;
	}

	public int getPasteCount() {
		return pasteCount;
	}

	/**
	 * Compares each component's parent with the first one's by reference; a single component
	 * always passes.
	 */
	private boolean hasSameParent(ZComponent[] components) {
		try {
			ZComponent parent = components[0];
			for (int i = 1; i < components.length; i++) {
				if (parent.getParent() != components[i].getParent()) {
					return false;
				}
			}
		} catch (Exception e) {
			return true;
		}

		return true;
	}

	private void clearNames(ZComponent component) {
		component.setName("");

		for (int i = 0; i < component.getChildCount(); i++) {
			clearNames(component.getChild(i));
		}
	}
}
