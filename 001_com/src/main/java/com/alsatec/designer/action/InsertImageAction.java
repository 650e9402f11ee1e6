/*
 * Inserts an image component into the report. When the variable manager lists no names for
 * category 16, it asks the user for an image source through ImageReaderEditor. It then sizes a new
 * ZImage from the loaded image, binds it to a fresh variable and selects it. Otherwise it hands
 * the ZImage class to the toolbox target, which completes the insertion.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZImage;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.data.resultset.sql.ZImageReader;
import com.alsatec.designer.data.ImageReaderEditor;
import com.alsatec.designer.toolbox.CompletionSource;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class InsertImageAction extends PeerListener {

    public InsertImageAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZInsertImageAction.0"), //$NON-NLS-1$
                loadIcon("/com/alsatec/icons/image.gif"));//$NON-NLS-1$
        
        // The ZImage class is resolved once and cached in imageClass, then stored as the user
        // object that the toolbox branch passes on.
        putValue("user.object", imageClass == null ? ( //$NON-NLS-1$ 
                imageClass = classForName("com.alsatec.component.ZImage")) //$NON-NLS-1$
                : imageClass); 
    }

    public void actionPerformed(ActionEvent e) {

        ZVariableManager variableManager = context.getPanel().getDocument().getVariableManager();

        // no image variable declared yet: ask for an image source first
        if (!variableManager.getNames(16).hasNext()) {

            String[] fields = null;

            // The master dataset's column names, when that variable exists, are offered to the
            // editor; otherwise fields stays null.
            ZRowsReader reader = (ZRowsReader)variableManager.getVariable("$$master_dataset"); //$NON-NLS-1$

            if(reader != null) {
                fields = RowSet.getColumnNames(reader);
            } 
            
            ImageReaderEditor editor = new ImageReaderEditor(context.getWindow(), fields);

            ZImageReader dataSource = editor.getReader();

            // A null reader means the editor produced no source, so nothing is inserted.
            if (dataSource == null)
                return;

            ImageIcon image = dataSource.getImage(null);

            // The default size of 100 by 100 applies when the source yields no image; otherwise
            // the component takes the image's own width and height.
            int width = 100;
            int height = 100;

            if (image != null) {
                width = image.getIconWidth();
                height = image.getIconHeight();
            }

            ZImage imgCmp = new ZImage(0, 0, width, height);

            // newName derives a name from the $image_ prefix. The component is bound to that name
            // before the source is declared under it.
            String name = variableManager.newName("$image_");
            imgCmp.setVariable(name);

            variableManager.declareVariable(name, dataSource);

            context.getPanel().getWorkspace().setSelection(imgCmp);

        } else {
            // The target is read from the action's value table; with none set, firing the action
            // does nothing.
            CompletionSource source = (CompletionSource) getValue("toolbox.target"); //$NON-NLS-1$
            if (source == null)
                return;

            source.complete(getValue("user.object")); //$NON-NLS-1$
        }

    }

    /**
     * Lazily filled cache of the ZImage class, shared by all instances.
     */
    static Class imageClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so a missing class surfaces as an
     * unchecked error from the constructor.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
