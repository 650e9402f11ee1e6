/*
 * A keyed map that keeps insertion order and can fall back to a parent ZMap. Values live in a
 * HashMap, while keyOrder lists each key of this level once, in first-put order. get, remove and
 * replace try this level first and then walk up the parent chain. iterator and values see only
 * this level, and keys joins this level's keys with those of each ancestor. Changes made at this
 * level notify its registered ChangeListeners.
 */
package com.alsatec.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZMap {

    protected ZMap parent;

    private Map entries = new HashMap();
    /**
     * 保留key之间的顺序
     */
    private Vector keyOrder = new Vector();

    public ZMap() {
        this(null);
    }

    /**
     * A null parent makes this map the root of a chain.
     */
    ZMap(ZMap parent) {
        this.parent = parent;
    }

    /**
     * Created on the first addChangeListener call; while it is null, every change skips
     * notification.
     */
    private Vector listeners;

    public void addChangeListener(ChangeListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clear() {
        entries.clear();
        keyOrder.clear();

        if (listeners != null) {
            fireStateChanged();
        }
    }

    private void fireStateChanged() {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ChangeListener element = (ChangeListener) it.next();
            // Each listener gets its own new ChangeEvent whose source is this map.
            element.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * 不会递归到上层去
     */
    public Iterator iterator() {
        return keyOrder.iterator();
    }

    public Object get(Object key) {
        Object v = entries.get(key);
        // A key that maps to null here counts as absent, so the lookup goes on to the parent.
        if (v == null && parent != null) {
            v = parent.get(key);
        }
        return v;
    }

    public Object remove(Object key) {
        Object v = entries.remove(key);
        // Only a removal that finds a value at this level updates keyOrder and fires this map's
        // listeners; otherwise the parent chain is tried, and only that ancestor's listeners hear
        // of it.
        if (v != null) {
            keyOrder.removeElement(key);

            if (listeners != null) {
                fireStateChanged();
            }

        } else if (v == null && parent != null) {
            v = parent.remove(key);
        }

        return v;
    }

    public Object put(Object key, Object value) {
        Object v = entries.put(key, value);
        // Putting an existing key changes its value but keeps its position, and listeners fire on
        // every put, even when the value is unchanged.
        if (!keyOrder.contains(key)) {
            keyOrder.add(key);
        }
        if (listeners != null) {
            fireStateChanged();
        }
        return v;

    }

    /**
     * Renames a key in place: with keyOrder [a, b, c], replace("b", "x", v) gives [a, x, c] with x
     * mapped to v; returns false only when no level of the chain holds the key.
     */
    public boolean replace(String key, String newKey, Object value) {
        int index;
        if (keyOrder.contains(key)) {
            index = keyOrder.indexOf(key);
            keyOrder.setElementAt(newKey, index);

            entries.remove(key);

            entries.put(newKey, value);

            if (listeners != null) {
                fireStateChanged();
            }
            return true;

        } else if (this.parent != null) {
            return this.parent.replace(key, newKey, value);

        } else {
            return false;
        }
    }

    public Iterator keys() {
        // Copies the keys so the caller's iteration is not affected by later changes; a key
        // present at several levels appears once per level, own keys first.
        Vector vc = new Vector(keyOrder);
        ZMap zmap = this;
        while ((zmap = zmap.parent) != null) {
            vc.addAll(zmap.keyOrder);
        }
        return vc.iterator();
    }

    /**
     * Yields values in HashMap order, not keyOrder, and only from this level.
     */
    public Iterator values() {
        return entries.values().iterator();
    }
}
