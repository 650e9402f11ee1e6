/*
 * An inline text field that is laid over part of a host component to edit the text of a ZLabel,
 * and that reports back to an ActionListener when editing ends. open must run first: it stores the
 * starting text, shrinks and records the bounds, adds the field to the host, and keeps the label
 * and the listener. Any loss of focus calls commit, which fires the listener and hides the field.
 * Escape makes isTextChanged report false before focus leaves. Tab and Enter move focus to the
 * parent and replay the key there. After every key press the field widens to fit its text but
 * never narrows below the opening bounds.
 */
package com.alsatec.designer;

import com.alsatec.component.ZLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

public class CellEditor extends javax.swing.JTextField implements KeyListener,
        FocusListener {

    /**
     * The text given to open; isTextChanged compares against it, and Escape overwrites it with the
     * current text so that the commit that follows sees no change.
     */
    private String originalText;

    /**
     * The rectangle from open after it has been shrunk by 2 px on each side; its width is the
     * minimum that resizeToText keeps.
     */
    Rectangle bounds;

    private ZLabel label;

    /**
     * Set by open and called by commit without a null check, so open must run before the field can
     * lose focus.
     */
    ActionListener listener;

    /**
     * The field listens to its own keys and focus and has no border, so it blends into the area it
     * covers.
     */
    public CellEditor() {
        super();
        addKeyListener(this);
        addFocusListener(this);
        setBorder(null);
    }

    /**
     * @return Returns the textChanged.
     */
    public boolean isTextChanged() {
        return !getText().equals(originalText);
    }

    /**
     * Returning true tells Swing's focus handling that the component wants Tab itself, so
     * keyPressed receives VK_TAB.
     */
    public boolean isManagingFocus() {
        return true;
    }

    /**
     * Measures the text in the current font and adds 15 px of padding, and only ever grows the
     * field. With bounds.width 80 and text 100 px wide, max(115, 80) = 115 and the field grows;
     * text 50 px wide gives 80 and nothing changes. The field must be displayable, because the
     * measuring uses getGraphics.
     */
    public void resizeToText() {
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics(g.getFont());
        Dimension size = super.getSize();
        size.width = Math.max(fm.stringWidth(getText()) + 15, bounds.width);
        g.dispose();
        if (size.width > bounds.width)
            setSize(size);
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        commit();
    }

    public void keyPressed(KeyEvent e) {

        switch (e.getKeyCode()) {
        // Escape treats the edit as unchanged: the focus move that follows still triggers
        // focusLost and commit, but isTextChanged then returns false.
        case KeyEvent.VK_ESCAPE:

            originalText = getText();
            getParent().requestFocus();
            break;

        case KeyEvent.VK_TAB:
        case KeyEvent.VK_ENTER:
            // Consuming the event keeps the text field from acting on the key. Focus moves to the
            // parent before the key is replayed, so the parent handles it as if it had focus.
            e.consume();
            getParent().requestFocus();

            // pass the key on to the parent
            sendKeyStroke(getParent(), e.getKeyCode(), e.getKeyChar());
            break;

        }

        resizeToText();

    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Dispatches a press and then a release synchronously to comp, with no modifiers and a 1 ms
     * pause after each; an interrupt during the first pause skips the release.
     */
    public static void sendKeyStroke(Component comp, int keyCode, char keyChar) {
        try {
            // create and dispatch a set of KeyEvent
            comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, System
                    .currentTimeMillis(), 0, keyCode, keyChar));
            Thread.sleep(1);
            comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_RELEASED, System
                    .currentTimeMillis(), 0, keyCode, keyChar));
            Thread.sleep(1);
        }
        // suppressing InterruptedException
        catch (InterruptedException e) {
        }

    }

    /**
     * Mutates the caller's rectangle: (10,10,100,20) becomes (12,12,96,16). The field is added to
     * doc only when it is not already a child of doc.
     */
    public void open(JComponent doc, String text, Rectangle bounds,
            ZLabel control, ActionListener listener) {
        originalText = text;
        setText(text);
        bounds.grow(-2, -2);
        this.bounds = bounds;
        if (this.getParent() != doc)
            doc.add(this);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setVisible(true);
        requestFocus();
        this.label = control;
        this.listener = listener;

    }

    /**
     * @return
     */
    public ZLabel getLabel() {
        return label;
    }

    /**
     * Fires an event with id 0 and no command; the listener can read the source's getLabel and
     * isTextChanged.
     */
    private void commit() {

        ActionEvent event = new ActionEvent(this,
                0, null);

        this.listener.actionPerformed(event);

        setVisible(false);

    }
}
