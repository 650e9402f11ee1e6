/*
 * Caches property descriptors per class so properties can be looked up by name. getDescriptors
 * builds a class's cache on first use from the object's getRegistrableProperties. findDescriptor
 * fills a second map, keyed by property name plus class name, for the whole class the first time
 * any name misses. Two border classes are registered in the static initializer, so their
 * descriptors exist before any lookup.
 */
package com.alsatec.core;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class DescriptorRegistry
{
	public static Vector getDescriptors( Object object )
	{
		PropertyDescriptorCache cache = (PropertyDescriptorCache) descriptorsByClass.get( object.getClass() );
		if( cache == null )
		{
			// The object must implement ZPropertyAccessor or this cast throws ClassCastException;
			// the pre-registered border classes never reach this line.
			cache = registerDescriptors( object.getClass(), ( (ZPropertyAccessor) object ).getRegistrableProperties() );
		}

		return cache.getDescriptors();
	}


	private static PropertyDescriptorCache registerDescriptors( Class clz, ZPropertyDescriptor[] propertyDescriptors )
	{
		PropertyDescriptorCache cache = new PropertyDescriptorCache();
		cache.addDescriptors( propertyDescriptors );
		descriptorsByClass.put( clz, cache );
		return cache;
	}


	public static ZPropertyDescriptor findDescriptor( Object obj, String name )
	{
		// For property Size on a ZPlainBorder the key is Size.com.alsatec.core.view.ZPlainBorder.
		String key = name + "." + obj.getClass().getName();

		ZPropertyDescriptor propDef = (ZPropertyDescriptor) descriptorsByKey.get( key );
		if( propDef == null )
		{
			Vector descriptors = getDescriptors( obj );
			for( int n = 0; n < descriptors.size(); n++ )
			{
				ZPropertyDescriptor descriptor = (ZPropertyDescriptor) descriptors.get( n );
				String descriptorKey = descriptor.getPropertyName() + "." + obj.getClass().getName();
				// Caches every descriptor of the class at once, so later misses for that class
				// happen only for names it lacks; those repeat this loop and still return null.
				descriptorsByKey.put( descriptorKey, descriptor );
			}
			propDef = (ZPropertyDescriptor) descriptorsByKey.get( key );
		}
		return propDef;
	}


	private static Map descriptorsByClass = new HashMap();
	private static Map descriptorsByKey = new HashMap();

	static Class shadowBorderClass;
	static Class colorClass;
	static Class plainBorderClass;

	static
	{
		new HashMap();
		registerDescriptors( shadowBorderClass == null ? ( shadowBorderClass = loadClass( "com.alsatec.core.view.ZShadowBorder" ) )
													   : shadowBorderClass, new ZPropertyDescriptor[]{ new ZPropertyDescriptor( "Color", colorClass == null ? ( colorClass = loadClass( "java.awt.Color" ) )
																																					 : colorClass, ZPropertyDescriptor.DEFAULT_FLAGS ), new ZPropertyDescriptor( "Size", int.class, ZPropertyDescriptor.DEFAULT_FLAGS ), ZComponentConstants.SHADOW_BORDER_PROPERTY } );

		registerDescriptors( plainBorderClass == null ? ( plainBorderClass = loadClass( "com.alsatec.core.view.ZPlainBorder" ) )
													  : plainBorderClass, new ZPropertyDescriptor[]{ new ZPropertyDescriptor( "Color", colorClass == null ? ( colorClass = loadClass( "java.awt.Color" ) )
																																				: colorClass, ZPropertyDescriptor.DEFAULT_FLAGS ), new ZPropertyDescriptor( "Size", int.class, ZPropertyDescriptor.DEFAULT_FLAGS ), new ZPropertyDescriptor( "Borders", int.class, ZPropertyDescriptor.DEFAULT_FLAGS ) } );
	}

	private static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException ex )
		{
			// A missing class becomes an error, which aborts class initialization when it happens
			// inside the static block.
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}
}
