/*
 * Maps classes to their property descriptor lists, building each list once and caching it in
 * static maps shared by all callers. getProperties registers a class on first sight from the
 * target's own ZPropertyAccessor list, adding the children and constraints descriptors for
 * components; getEditableProperties and findProperty both start from that list. The static
 * initializer pre-registers the two border classes directly, so they skip both the accessor call
 * and the component additions.
 */
package com.alsatec.core;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PropertyIntrospector {

    private static Map cacheByClass = new HashMap();

    private static Map cacheByKey = new HashMap();

    public static Vector getProperties(Object target) {
        // A class with no registration must implement ZPropertyAccessor, otherwise the cast fails
        // with a ClassCastException.
        PropertyDescriptorRegistry registry = (PropertyDescriptorRegistry) cacheByClass.get(target.getClass());
        if (registry == null) {
            registry = register(target.getClass(), withTree(target, ((ZPropertyAccessor) target).getRegistrableProperties()));
        }
        return registry.getDescriptors();
    }

    /**
     * A component always stores its children and its constraints, whether or not its own list
     * names them.
     */
    private static ZPropertyDescriptor[] withTree(Object target, ZPropertyDescriptor[] properties) {
        if (!(target instanceof ZComponent)) {
            // Non-component targets keep their list exactly as given.
            return properties;
        }
        Vector all = new Vector(Arrays.asList(properties));
        // Missing entries are appended after the declared ones, so the declared order comes first.
        if (!all.contains(ZComponentConstants.CHILDREN)) {
            all.add(ZComponentConstants.CHILDREN);
        }
        if (!all.contains(ZComponentConstants.CONSTRAINTS)) {
            all.add(ZComponentConstants.CONSTRAINTS);
        }
        return (ZPropertyDescriptor[]) all.toArray(new ZPropertyDescriptor[all.size()]);
    }

    public static PropertyDescriptorRegistry register(Class type, ZPropertyDescriptor[] properties) {
        PropertyDescriptorRegistry registry = new PropertyDescriptorRegistry();
        registry.register(properties);
        // Replaces any registry already cached for the same class.
        cacheByClass.put(type, registry);
        return registry;
    }

    private static Map typeCache = new HashMap();

    public static Vector getEditableProperties(Object target) {
        Vector editables = (Vector) typeCache.get(target.getClass());
        if (editables == null) {
            Vector props = getProperties(target);
            // Copied so that removing entries leaves the cached registry vector untouched.
            editables = (Vector) props.clone();
            // Walking backwards keeps the indices of unvisited elements stable as items are
            // removed.
            for (int i = editables.size() - 1; i >= 0; i--) {
                ZPropertyDescriptor prop = (ZPropertyDescriptor) editables.get(i);
                if (!prop.isEditable()) {
                    editables.remove(prop);
                }
            }
        }
        return editables;
    }

    public static ZPropertyDescriptor findProperty(Object target, String name) {
        // The key is the property name, a dot, then the class name, e.g.
        // "Color.com.alsatec.core.view.ZShadowBorder".
        String key=name+"."+target.getClass().getName();
        ZPropertyDescriptor propertyDescriptor= (ZPropertyDescriptor) cacheByKey.get(key);
        // On a miss every property of the class is cached at once, so a later lookup of any known
        // name hits directly; an unknown name still returns null and rescans each time.
        if(propertyDescriptor==null){
            Vector properties=getProperties(target);
            for (int i = 0; i < properties.size(); i++) {
                ZPropertyDescriptor p=(ZPropertyDescriptor) properties.get(i);
                // For ZPlainBorder this adds keys such as
                // "Borders.com.alsatec.core.view.ZPlainBorder".
                cacheByKey.put(p.getPropertyName()+"."+target.getClass().getName(),p );
            }
            propertyDescriptor= (ZPropertyDescriptor) cacheByKey.get(key);
        }
        return propertyDescriptor;
    }

  /**
   * Lazily filled by the static initializer below and reused between its two registrations.
   */
  static Class shadowBorderClass;
  static Class colorClass;
  static Class plainBorderClass;

    static {
      // register border properties..
      PropertyIntrospector.register(shadowBorderClass==null?(shadowBorderClass=PropertyIntrospector.loadClass("com.alsatec.core.view.ZShadowBorder")):shadowBorderClass, new ZPropertyDescriptor[] {
        new ZPropertyDescriptor("Color", colorClass==null?(colorClass=PropertyIntrospector.loadClass("java.awt.Color")):colorClass, ZPropertyDescriptor.SERIALIZABLE),
        new ZPropertyDescriptor("Size", Integer.TYPE, ZPropertyDescriptor.SERIALIZABLE),
        ZComponentConstants.ORIENTATION
      });

      // Unlike the shadow border, the plain border has a Borders setting and no orientation.
      PropertyIntrospector.register(plainBorderClass==null?(plainBorderClass=PropertyIntrospector.loadClass("com.alsatec.core.view.ZPlainBorder")):plainBorderClass, new ZPropertyDescriptor[] {
        new ZPropertyDescriptor("Color", colorClass==null?(colorClass=PropertyIntrospector.loadClass("java.awt.Color")):colorClass, ZPropertyDescriptor.SERIALIZABLE),
        new ZPropertyDescriptor("Size", Integer.TYPE, ZPropertyDescriptor.SERIALIZABLE),
        new ZPropertyDescriptor("Borders", Integer.TYPE, ZPropertyDescriptor.SERIALIZABLE),
      });
    }

    static Class loadClass(String className) {
      try{
        return Class.forName(className);
      }catch(ClassNotFoundException e){
        // Rethrown as an Error because a class the static initializer needs is absent.
        NoClassDefFoundError error=new NoClassDefFoundError(e.getMessage());
        throw error;
      }
    }

}
