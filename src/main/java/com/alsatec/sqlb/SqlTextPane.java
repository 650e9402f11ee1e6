package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.wizard.WizardPage;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.StyledEditorKit;

/** SQL 语句编辑器
 * 
 */
public final class SqlTextPane extends JScrollPane implements WizardPage {

    String savedText;
    JEditorPane editor = new JEditorPane();

    public SqlTextPane() {
        getViewport().setView( editor);
        editor.setEditorKit( new StyledEditorKit());
        // document
        editor.setDocument( new SqlHighlightDocument());
    }

    /**
     * Compares against the text captured at the last refresh. Before any refresh savedText is
     * null, so this returns true.
     */
    public boolean isChanged() {
        return !editor.getText().equals( savedText);
    }

    public void refresh() {
        savedText = editor.getText();
    }

    // 进入
    public void enter()  throws Exception  {
        // Empty or whitespace-only text blocks entering this page.
        if (editor.getText().trim().equals( ""))
        // 为空不能进入
        {
            throw new Exception(ZMessages.getString("ZSQLTextPane.1")); //$NON-NLS-1$
        }
    }

    public Object getValue()  throws Exception  {
        return editor.getText();
    }

    public void setText( String t )  {
        editor.setText( t);
    }

    public Component getView() {
        return this;
    }
}
