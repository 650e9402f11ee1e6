/*
 * Scrollable SQL editor, backed by a ZSQLDocument, that serves as a wizard page. refresh records
 * the current text, and canGoNext is true only while the text still equals that record. goBack
 * fails on blank text, and computeResult returns the text.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.wizard.WizardFlow;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.StyledEditorKit;

public class SQLTextPane extends JScrollPane implements WizardFlow
{
	String savedText;

	JEditorPane editor = new JEditorPane();
		
	public SQLTextPane()
	{
		getViewport().setView(editor);
		editor.setEditorKit(new StyledEditorKit());
		editor.setDocument(new ZSQLDocument());
	}

	public boolean canGoNext()
	{
		// Before the first refresh savedText is null, so this is false until refresh has run.
		return editor.getText().equals(savedText );		
	}

	public void refresh()
	{
		savedText = editor.getText();
	}

	public void goBack() throws Exception
	{
		if (editor.getText().trim().equals("")) //$NON-NLS-1$
			throw new Exception(ZMessages.getString("ZSQLTextPane.1"));//$NON-NLS-1$
	}

	public Object computeResult() throws Exception
	{
		return editor.getText();
	}

	public void setText(String q)
	{
	   editor.setText(q);
	}

	public Component getView()
	{
		return this;
	}
}
