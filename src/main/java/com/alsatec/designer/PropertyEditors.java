/*
 * Fills a CellEditorRegistry with the renderers and editors of a property table, all inside the
 * constructor. Entries are keyed either by a value class (Color, boolean, Font and several report
 * types looked up by name) or by a property name such as "LineSize". Renderers that draw an icon
 * pass the value through a client property of the rendering component, and the icon reads it back
 * when painting. Dialog-based editors are wrapped in ValueListener together with the view. Several
 * take the view's top-level ancestor cast to Frame, so that ancestor must be a Frame or null when
 * the constructor runs.
 */
package com.alsatec.designer;

import com.alsatec.component.ZShape;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.data.VariableEditor;
import com.alsatec.designer.data.dialogs.SqlReaderDialog;
import com.alsatec.designer.editor.AccessPermissionDialog;
import com.alsatec.designer.editor.BooleanCellEditor;
import com.alsatec.designer.editor.BorderEditorDialog;
import com.alsatec.designer.editor.ChoiceCellEditor;
import com.alsatec.designer.editor.ColorCellEditor;
import com.alsatec.designer.editor.ColorPalette;
import com.alsatec.designer.editor.FormatEditorDialog;
import com.alsatec.designer.editor.IconChoiceCellEditor;
import com.alsatec.designer.editor.LabeledValueCellEditor;
import com.alsatec.designer.editor.ValueListener;
import com.alsatec.designer.properties.CellEditorRegistry;
import com.alsatec.designer.properties.FirstColumnRenderer;
import com.alsatec.swing.FixedSizeIcon;
import com.alsatec.swing.ZFontChooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public final class PropertyEditors {

	/**
	 * CODE_TYPE_NAMES and CODE_TYPE_VALUES are parallel arrays: the name at index i goes with the
	 * Integer i, e.g. "EAN 13" with 2. The image arrays are paired the same way.
	 */
	static final Object[] CODE_TYPE_NAMES = { "code 39", "code 128", "EAN 13",
			"interleaved 2 of 5", "EAN128" };
	static final Object[] CODE_TYPE_VALUES = { new Integer(0), new Integer(1),
			new Integer(2), new Integer(3), new Integer(4) };
	static final Object[] IMAGE_TYPE_NAMES = { "png", "gif", "jpeg", "flash" };
	static final Object[] IMAGE_TYPE_VALUES = { new Integer(0), new Integer(1),
			new Integer(2), new Integer(3) };


	/**
	 * Lazily filled Class caches shared by all instances. Each registration site resolves its
	 * class through classForName only while the field is still null.
	 */
	static Class colorClass;

	static Class fontClass;

	static Class zFormatClass;

	static Class rowsReaderClass;
	static Class accessPermissionClass;
	static Class borderClass;

    public PropertyEditors(JComponent view, CellEditorRegistry registry){
        
        {
            // Draws a swatch of the color stored under the "value" client property, outlined in
            // dark gray. When no color is stored, it draws a message text in black instead.
            FixedSizeIcon colorIcon = new FixedSizeIcon(20, 10) {
                public final void paintIcon(Component c, Graphics g, int x, int y) {
                    JComponent comp = (JComponent) c;
    
                    Color t = (Color) comp.getClientProperty("value");//$NON-NLS-1$
                    if (t != null) {
                        g.setColor(t);
                        g.fillRect(x, y, getIconWidth(), getIconHeight());
                        g.setColor(Color.darkGray);
                        g.drawRect(x, y, getIconWidth(), getIconHeight());
                    } else {
                        g.setColor(Color.black);
                        g.drawString(ZMessages
                                .getString("ZPropertyVisualEditSupport.0"), x, y + getIconHeight());
                    }
                }
            };
    
            // setValue stores the raw Color on the renderer before setting its text, which is how
            // colorIcon finds it. For example, red 255, green 128, blue 0 shows "RGB[255,128,0]"
            // beside an orange swatch, and null shows empty text.
            FirstColumnRenderer ec = new FirstColumnRenderer() {
                public final void setValue(Object o) {
                    putClientProperty("value", o);//$NON-NLS-1$
                    String text = (o == null ? "" : "RGB[" + ((Color) o).getRed()
                            + "," + ((Color) o).getGreen() + ","
                            + ((Color) o).getBlue() + "]");
                    super.setValue(text);
                }
            };
    
            ec.setIcon(colorIcon);
    
            registry.registerRenderer(colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass, ec);
        }

        {
            // BackColor and ForeColor each get their own palette editor and chooser listener;
            // their ColorPalette is built without and with an argument respectively.
            ColorCellEditor colorEditor = new ColorCellEditor(new ColorPalette());
            final ColorChooserEditor colorListener = new ColorChooserEditor();
            registry.registerEditor("BackColor", new ValueListener(view,
                    colorEditor, colorListener));
        }

        {
            ColorCellEditor colorEditor = new ColorCellEditor(new ColorPalette(0));
            final ColorChooserEditor colorListener = new ColorChooserEditor();
            registry.registerEditor("ForeColor", new ValueListener(view,
                    colorEditor, colorListener));
        }

        {
            // Separate BooleanCellEditor instances serve editing and rendering of boolean
            // properties, so the renderer never shares an object with a cell being edited.
            final BooleanCellEditor pee = new BooleanCellEditor();
            registry.registerEditor((Object) boolean.class, pee);
    
            final BooleanCellEditor per = new BooleanCellEditor();
            registry.registerRenderer((Object) boolean.class, (TableCellRenderer) per);
        }

        {
            // Shows a font as its quoted name, style number and size. A bold 12-point Serif shows
            // as "Serif",1,12, since Font.BOLD is 1.
            FirstColumnRenderer fc = new FirstColumnRenderer() {
                public final void setValue(Object o) {
                    if (o != null) {
                        Font font = (Font) o;
                        super.setValue("\"" + font.getName() + "\"," + font.getStyle()
                                + "," + font.getSize());
                    } else {
                        super.setValue("");
                    }
                }
            };
            
            registry.registerRenderer(fontClass == null ? (fontClass = classForName("java.awt.Font")) : fontClass, fc);

           
            ValueListener fontListener = new ValueListener(view, ZFontChooser.getInstance());
            // fontClass was resolved for the renderer just above, so this lookup reuses it.
            registry.registerEditor(fontClass == null ? (fontClass = classForName("java.awt.Font")) : fontClass, fontListener);
        }

        {
           
            // A null format shows a message text instead of an empty cell.
            FirstColumnRenderer zFormatRenderer = new FirstColumnRenderer() {
                public final void setValue(Object o) {
                    String str;
                    if (o != null) {
                        str = o.toString();
                    } else {
                        str = ZMessages.getString("ZPropertyVisualEditSupport.9");
                    }
                    super.setValue(str);
                }
            };
            registry.registerRenderer(zFormatClass == null ? (zFormatClass = classForName("com.alsatec.formatter.ZFormat")) : zFormatClass, zFormatRenderer);
            ValueListener zFormatListener = new ValueListener(view, new FormatEditorDialog(
                    (Frame) view.getTopLevelAncestor()));
            registry.registerEditor(zFormatClass == null ? (zFormatClass = classForName("com.alsatec.formatter.ZFormat")) : zFormatClass, zFormatListener);
        }
        
        
        {
            // Editor for ZRowsReader values: an empty combo box serves as the in-cell editor, with
            // SqlReaderDialog attached through ValueListener.
            DefaultCellEditor jTextFieldCellEditor = new DefaultCellEditor(new JComboBox());
    
            ValueListener rowSetListener = new ValueListener(view,
                    jTextFieldCellEditor,
                    new SqlReaderDialog(null, (Frame) view
                            .getTopLevelAncestor()));
    
            // The same object is registered as both editor and renderer for its property; the
            // casts fix which interface each registration receives.
            ChoiceCellEditor cte = new ChoiceCellEditor(CODE_TYPE_NAMES, CODE_TYPE_VALUES);
            registry.registerEditor("CodeType", (TableCellEditor) cte);//$NON-NLS-1$
            registry.registerRenderer("CodeType", (TableCellRenderer) cte);//$NON-NLS-1$
    
            ChoiceCellEditor ite = new ChoiceCellEditor(IMAGE_TYPE_NAMES, IMAGE_TYPE_VALUES);
            registry.registerEditor("ImageType", (TableCellEditor) ite);//$NON-NLS-1$
            registry.registerRenderer("ImageType", (TableCellRenderer) ite);//$NON-NLS-1$
    
    
            registry.registerEditor(
                    rowsReaderClass == null ? (rowsReaderClass = classForName("com.alsatec.data.rowset.ZRowsReader")) : rowsReaderClass, rowSetListener);//$NON-NLS-1$
  
            // Access permissions and borders are edited through dialogs owned by the view's
            // top-level Frame.
            ValueListener la = new ValueListener(view,
                    new AccessPermissionDialog((Frame) view.getTopLevelAncestor()));
            registry.registerEditor(accessPermissionClass == null ? (accessPermissionClass = classForName("com.alsatec.core.ZAccessPermission")) : accessPermissionClass,
                    la);//$NON-NLS-1$
    
            ValueListener borderEditor = new ValueListener(view, new BorderEditorDialog((Frame) view
                    .getTopLevelAncestor(), true));
    
            registry.registerEditor(borderClass == null ? (borderClass = classForName("com.alsatec.core.view.ZBorder")) : borderClass, borderEditor);//$NON-NLS-1$
    
            // A null border shows a message text; any other value shows its toString.
            FirstColumnRenderer border = new FirstColumnRenderer() {
                public final void setValue(Object o) {
                    super.setValue(o == null ? ZMessages
                            .getString("ZPropertyVisualEditSupport.10") : o.toString());//$NON-NLS-1$
                }
            };
            registry.registerRenderer(borderClass == null ? (borderClass = classForName("com.alsatec.core.view.ZBorder")) : borderClass, border);//$NON-NLS-1$
    
        }
        


        {
            // Paints a sample line for the Float width stored under
            // IconChoiceCellEditor.VALUE_PROPERTY, and nothing when there is no value. It clears a
            // 500-pixel strip from x 0 and draws the line from x 4 to 80 at half the icon height,
            // y+10 for this 20-pixel icon. It then writes the width at x 86, with its baseline 5
            // pixels above the icon's bottom.
            FixedSizeIcon iconr = new FixedSizeIcon(30, 20) {
                public void paintIcon(Component cell, Graphics g, int x, int y) {

                    JComponent c = (JComponent) cell;
                    Float lineSize = (Float) c.getClientProperty(IconChoiceCellEditor.VALUE_PROPERTY);
                    if (lineSize == null) {
                        return;
                    }
                    Stroke pen;
                    g.setColor(cell.getBackground());
                    g.fillRect(0, y, 500, 20);
                    pen = new BasicStroke(lineSize.floatValue());

                    // The cast requires a Graphics2D, which setStroke needs.
                    Graphics2D gx = (Graphics2D) g;
                    gx.setStroke(pen);

                    g.setColor(cell.getForeground());
                    g.drawLine(4, y + getIconHeight() / 2, 80, y + getIconHeight()
                            / 2);

                    g.drawString(lineSize.floatValue() + "", 86, y + getIconHeight() - 5);
                }

            };

            // Fifteen widths in steps of 0.25: 0.25, 0.5 and so on up to 0.25 + 14 × 0.25 = 3.75.
            // Quarter steps are exact in float, so no rounding error builds up over the loop.
            Float[] lineSizes = new Float[15];
            float p = 0.25f;
            for (int i = 0; i < lineSizes.length; i++) {
                lineSizes[i] = new Float(p);
                p += 0.25f;
            }

            IconChoiceCellEditor ce = new IconChoiceCellEditor(lineSizes,iconr);
            registry.registerEditor("LineSize", (TableCellEditor) ce);
            registry.registerRenderer("LineSize", (TableCellRenderer) ce);

        }
        
        {
            // One VariableEditor listener is shared by the Variable, Url, Title and BackImage
            // properties.
            ValueListener le = new ValueListener(view, new VariableEditor());
            registry.registerEditor("Variable", le);
            registry.registerEditor("Url", le);
            registry.registerEditor("Title", le);//$NON-NLS-1$
            registry.registerEditor("BackImage", le);//$NON-NLS-1$
        }
        
        {
            // Paints a sample line for a pattern index, which must lie within
            // ZShape.storedLinePatterns. A null entry there draws a solid 1-pixel line. Otherwise
            // the float array becomes the dash pattern of a 1-pixel stroke with square caps, miter
            // joins, miter limit 10 and phase 0.
            FixedSizeIcon iconr = new FixedSizeIcon(30, 20) {
                public void paintIcon(Component cell, Graphics g, int x, int y) {

                    JComponent c = (JComponent) cell;
                    Integer pattern = (Integer) c.getClientProperty(IconChoiceCellEditor.VALUE_PROPERTY);
                    if (pattern == null) {
                        return;
                    }
                    Stroke pen;
                    g.setColor(cell.getBackground());
                    g.fillRect(0, y, 500, 20);
                    float[] linePattern = (float[]) ZShape.storedLinePatterns[pattern.intValue()];

                    pen = linePattern == null ? new BasicStroke(1f)
                            : new BasicStroke(1f, BasicStroke.CAP_SQUARE,
                                    BasicStroke.JOIN_MITER, 10f, linePattern, 0f);

                    Graphics2D gx = (Graphics2D) g;
                    gx.setStroke(pen);

                    g.setColor(cell.getForeground());
                    g.drawLine(4, y + getIconHeight() / 2, 80, y + getIconHeight()
                            / 2);
                }
            };

            // One choice per stored pattern, offered as its index from 0 to length - 1.
            Integer[] patterns = new Integer[ZShape.storedLinePatterns.length];
            for (int i = 0; i < patterns.length; i++) {
                patterns[i] = new Integer(i);
            }

            IconChoiceCellEditor ce = new IconChoiceCellEditor(patterns,iconr);
            registry.registerEditor("LinePattern", (TableCellEditor) ce);
            registry.registerRenderer("LinePattern", (TableCellRenderer) ce);
        }
        
        
        {

            // LabeledValueCellEditor takes values first and labels second, the reverse of
            // ChoiceCellEditor's order. Each alignment code 0, 1 and 2 pairs with the label at the
            // same index.
            Object[] alignValues = new Object[] { new Integer(0),
                    new Integer(1), new Integer(2) };

            Object[] alignNames = new Object[] {
                    ZMessages.getString("ZPropertyVisualEditSupport.12"),
                    ZMessages.getString("ZPropertyVisualEditSupport.13"),
                    ZMessages.getString("ZPropertyVisualEditSupport.14"), };
            LabeledValueCellEditor ce = new LabeledValueCellEditor(alignValues, alignNames);

            registry.registerEditor("HorizontalAlignment", (TableCellEditor) ce);
            registry.registerRenderer("HorizontalAlignment", (TableCellRenderer)ce);
        }

        {

            // Uses the same value codes as the horizontal case, with its own labels.
            Object[] alignValues = new Object[] { new Integer(0),
                    new Integer(1), new Integer(2) };

            Object[] alignNames = new Object[] {
                    ZMessages.getString("ZPropertyVisualEditSupport.15"),
                    ZMessages.getString("ZPropertyVisualEditSupport.16"),
                    ZMessages.getString("ZPropertyVisualEditSupport.17"), };
            LabeledValueCellEditor ce = new LabeledValueCellEditor(alignValues, alignNames);

            registry.registerEditor("VerticalAlignment", (TableCellEditor) ce);
            registry.registerRenderer("VerticalAlignment", (TableCellRenderer)ce);
        }
        
        {

            // SizeMode uses the same three codes and editor type with a third set of labels.
            Object[] alignValues = new Object[] { new Integer(0),
                    new Integer(1), new Integer(2) };

            Object[] alignNames = new Object[] {
                    ZMessages.getString("ZPropertyVisualEditSupport.18"),//$NON-NLS-1$
                    ZMessages.getString("ZPropertyVisualEditSupport.19"),//$NON-NLS-1$
                    ZMessages.getString("ZPropertyVisualEditSupport.20"), //$NON-NLS-1$
            };
            LabeledValueCellEditor ce = new LabeledValueCellEditor(alignValues, alignNames);
            registry.registerEditor("SizeMode", (TableCellEditor) ce);
            registry.registerRenderer("SizeMode", (TableCellRenderer)ce);
        }
    }
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError carrying the exception's message, so
     * a missing class aborts the constructor with an Error rather than a checked exception.
     */
    private static Class classForName(String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }
    
}
