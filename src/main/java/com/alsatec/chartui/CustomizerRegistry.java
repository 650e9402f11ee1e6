/*
 * Builds, while the class initializes, a table from chart classes to the customizer classes that
 * edit them, loading every class by name from com.alsatec.kc.chart and com.alsatec.kc.customizer.
 * newCustomizer looks a chart class up first in a cache map and then in that table, and creates
 * the customizer by reflection through its no-argument constructor. The table holds 29 chart
 * classes served by 15 customizer classes. If any of these names fails to load, initialization
 * fails and the class cannot be used.
 */
package com.alsatec.chartui;

import com.alsatec.kc.customizer.TabbedCustomizer;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each chart class to the TabbedCustomizer class that edits it. Several chart classes share
 * one customizer class; for example, com.alsatec.kc.customizer.n is mapped from ai, bv, bu, ac, f,
 * j, am, bc, t and n.
 */
public final class CustomizerRegistry {
    /**
     * newCustomizer reads this map before the table; this class creates it empty and never stores
     * into it, and a miss falls through to creating a fresh instance.
     */
    static Map customizerCache;
    /**
     * Keys are chart Class objects and values are customizer Class objects; Class equality is
     * identity, so only the exact registered class matches, not a subclass of it.
     */
    static HashMap customizerClassByChartClass;
    /**
     * Each Class field starts null and is set by the first ternary in the static block that names
     * it; later entries that name the same class reuse the stored Class object instead of loading
     * it again.
     */
    static Class aiChartClass;
    static Class nCustomizerClass;
    static Class bvChartClass;
    /**
     * ac, an, bc, j, n and u each have both a Chart and a Customizer field; a shared short name
     * says nothing about the pairing, since the an chart maps to au.
     */
    static Class anChartClass;
    /**
     * Shared by the an and bm chart classes.
     */
    static Class auCustomizerClass;
    static Class buChartClass;
    static Class caChartClass;
    static Class azCustomizerClass;
    static Class akChartClass;
    /**
     * Shared by the ak, ah, k and bx chart classes.
     */
    static Class uCustomizerClass;
    static Class ahChartClass;
    static Class cfChartClass;
    /**
     * Same short name as jChartClass but a different class: the j chart maps to the n customizer,
     * while this one serves only cf.
     */
    static Class jCustomizerClass;
    static Class ceChartClass;
    static Class acCustomizerClass;
    static Class kChartClass;
    static Class acChartClass;
    static Class fChartClass;
    static Class jChartClass;
    static Class amChartClass;
    static Class brChartClass;
    /**
     * Shared by the br and u chart classes.
     */
    static Class bgCustomizerClass;
    static Class bcChartClass;
    static Class afChartClass;
    static Class xCustomizerClass;
    static Class bxChartClass;
    static Class bsChartClass;
    static Class aaCustomizerClass;
    static Class aqChartClass;
    static Class ayCustomizerClass;
    static Class eChartClass;
    static Class bcCustomizerClass;
    static Class bhChartClass;
    static Class anCustomizerClass;
    static Class tChartClass;
    static Class bkChartClass;
    static Class qCustomizerClass;
    static Class cgChartClass;
    static Class hCustomizerClass;
    static Class bmChartClass;
    static Class nChartClass;
    static Class zChartClass;
    static Class rCustomizerClass;
    static Class uChartClass;

    static  { 
    	
        // Entries are put in source order, and each put evaluates its chart-class ternary before
        // its customizer ternary, so a missing class stops initialization at that entry.
        customizerClassByChartClass = new HashMap();
        
		// This put is the first use of nCustomizerClass and loads it; the nine later entries that
		// map to it find it already set.
		customizerClassByChartClass.put( aiChartClass==null?
		   (aiChartClass = loadClass("com.alsatec.kc.chart.ai")):aiChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( bvChartClass==null?
		   (bvChartClass = loadClass("com.alsatec.kc.chart.bv")):bvChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( anChartClass==null?
		   (anChartClass = loadClass("com.alsatec.kc.chart.an")):anChartClass,
		   auCustomizerClass==null?
		   (auCustomizerClass = loadClass("com.alsatec.kc.customizer.au")):auCustomizerClass );
		customizerClassByChartClass.put( buChartClass==null?
		   (buChartClass = loadClass("com.alsatec.kc.chart.bu")):buChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( caChartClass==null?
		   (caChartClass = loadClass("com.alsatec.kc.chart.ca")):caChartClass,
		   azCustomizerClass==null?
		   (azCustomizerClass = loadClass("com.alsatec.kc.customizer.az")):azCustomizerClass );
		customizerClassByChartClass.put( akChartClass==null?
		   (akChartClass = loadClass("com.alsatec.kc.chart.ak")):akChartClass,
		   uCustomizerClass==null?
		   (uCustomizerClass = loadClass("com.alsatec.kc.customizer.u")):uCustomizerClass );
		customizerClassByChartClass.put( ahChartClass==null?
		   (ahChartClass = loadClass("com.alsatec.kc.chart.ah")):ahChartClass,
		   uCustomizerClass==null?
		   (uCustomizerClass = loadClass("com.alsatec.kc.customizer.u")):uCustomizerClass );
		customizerClassByChartClass.put( cfChartClass==null?
		   (cfChartClass = loadClass("com.alsatec.kc.chart.cf")):cfChartClass,
		   jCustomizerClass==null?
		   (jCustomizerClass = loadClass("com.alsatec.kc.customizer.j")):jCustomizerClass );
		customizerClassByChartClass.put( ceChartClass==null?
		   (ceChartClass = loadClass("com.alsatec.kc.chart.ce")):ceChartClass,
		   acCustomizerClass==null?
		   (acCustomizerClass = loadClass("com.alsatec.kc.customizer.ac")):acCustomizerClass );
		customizerClassByChartClass.put( kChartClass==null?
		   (kChartClass = loadClass("com.alsatec.kc.chart.k")):kChartClass,
		   uCustomizerClass==null?
		   (uCustomizerClass = loadClass("com.alsatec.kc.customizer.u")):uCustomizerClass );
		customizerClassByChartClass.put( acChartClass==null?
		   (acChartClass = loadClass("com.alsatec.kc.chart.ac")):acChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( fChartClass==null?
		   (fChartClass = loadClass("com.alsatec.kc.chart.f")):fChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( jChartClass==null?
		   (jChartClass = loadClass("com.alsatec.kc.chart.j")):jChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( amChartClass==null?
		   (amChartClass = loadClass("com.alsatec.kc.chart.am")):amChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( brChartClass==null?
		   (brChartClass = loadClass("com.alsatec.kc.chart.br")):brChartClass,
		   bgCustomizerClass==null?
		   (bgCustomizerClass = loadClass("com.alsatec.kc.customizer.bg")):bgCustomizerClass );
		customizerClassByChartClass.put( bcChartClass==null?
		   (bcChartClass = loadClass("com.alsatec.kc.chart.bc")):bcChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( afChartClass==null?
		   (afChartClass = loadClass("com.alsatec.kc.chart.af")):afChartClass,
		   xCustomizerClass==null?
		   (xCustomizerClass = loadClass("com.alsatec.kc.customizer.x")):xCustomizerClass );
		customizerClassByChartClass.put( bxChartClass==null?
		   (bxChartClass = loadClass("com.alsatec.kc.chart.bx")):bxChartClass,
		   uCustomizerClass==null?
		   (uCustomizerClass = loadClass("com.alsatec.kc.customizer.u")):uCustomizerClass );
		customizerClassByChartClass.put( bsChartClass==null?
		   (bsChartClass = loadClass("com.alsatec.kc.chart.bs")):bsChartClass,
		   aaCustomizerClass==null?
		   (aaCustomizerClass = loadClass("com.alsatec.kc.customizer.aa")):aaCustomizerClass );
		customizerClassByChartClass.put( aqChartClass==null?
		   (aqChartClass = loadClass("com.alsatec.kc.chart.aq")):aqChartClass,
		   ayCustomizerClass==null?
		   (ayCustomizerClass = loadClass("com.alsatec.kc.customizer.ay")):ayCustomizerClass );
		customizerClassByChartClass.put( eChartClass==null?
		   (eChartClass = loadClass("com.alsatec.kc.chart.e")):eChartClass,
		   bcCustomizerClass==null?
		   (bcCustomizerClass = loadClass("com.alsatec.kc.customizer.bc")):bcCustomizerClass );
		customizerClassByChartClass.put( bhChartClass==null?
		   (bhChartClass = loadClass("com.alsatec.kc.chart.bh")):bhChartClass,
		   anCustomizerClass==null?
		   (anCustomizerClass = loadClass("com.alsatec.kc.customizer.an")):anCustomizerClass );
		customizerClassByChartClass.put( tChartClass==null?
		   (tChartClass = loadClass("com.alsatec.kc.chart.t")):tChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( bkChartClass==null?
		   (bkChartClass = loadClass("com.alsatec.kc.chart.bk")):bkChartClass,
		   qCustomizerClass==null?
		   (qCustomizerClass = loadClass("com.alsatec.kc.customizer.q")):qCustomizerClass );
		customizerClassByChartClass.put( cgChartClass==null?
		   (cgChartClass = loadClass("com.alsatec.kc.chart.cg")):cgChartClass,
		   hCustomizerClass==null?
		   (hCustomizerClass = loadClass("com.alsatec.kc.customizer.h")):hCustomizerClass );
		customizerClassByChartClass.put( bmChartClass==null?
		   (bmChartClass = loadClass("com.alsatec.kc.chart.bm")):bmChartClass,
		   auCustomizerClass==null?
		   (auCustomizerClass = loadClass("com.alsatec.kc.customizer.au")):auCustomizerClass );
		customizerClassByChartClass.put( nChartClass==null?
		   (nChartClass = loadClass("com.alsatec.kc.chart.n")):nChartClass,
		   nCustomizerClass==null?
		   (nCustomizerClass = loadClass("com.alsatec.kc.customizer.n")):nCustomizerClass );
		customizerClassByChartClass.put( zChartClass==null?
		   (zChartClass = loadClass("com.alsatec.kc.chart.z")):zChartClass,
		   rCustomizerClass==null?
		   (rCustomizerClass = loadClass("com.alsatec.kc.customizer.r")):rCustomizerClass );
		customizerClassByChartClass.put( uChartClass==null?
		   (uChartClass = loadClass("com.alsatec.kc.chart.u")):uChartClass,
		   bgCustomizerClass==null?
		   (bgCustomizerClass = loadClass("com.alsatec.kc.customizer.bg")):bgCustomizerClass );
		
		// Created after the table, so it is empty when initialization finishes.
		customizerCache = new HashMap();
    }

    /**
     * Returns a customizer for the exact chart class, or null when construction fails; each call
     * gives a new instance unless the cache holds one.
     */
    public static TabbedCustomizer newCustomizer (Class chartClass ){
    	TabbedCustomizer custm = (TabbedCustomizer) customizerCache.get(chartClass);
    	if( null==custm ){
    		//Means a new customizer must be created ...
			Class customizerClass = (Class) customizerClassByChartClass.get(chartClass);
			try {
				// Class.newInstance needs an accessible no-argument constructor: an abstract class
				// or interface raises InstantiationException, and a hidden constructor raises
				// IllegalAccessException.
				custm = (TabbedCustomizer) customizerClass.newInstance();
			} catch (InstantiationException e) {
				// Either failure is printed and the method returns null.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
		// The new instance is not put into customizerCache.
		return custm;
    }
    
    /**
     * Called only by the static block.
     */
    private static Class loadClass( String cName ){
    	try {
			return Class.forName( cName );
		} catch (ClassNotFoundException e) {
			// A static initializer cannot throw a checked exception, so the failure becomes an
			// Error; an Error thrown there passes out as is, which leaves the class unusable, and
			// later uses throw NoClassDefFoundError.
			throw new NoClassDefFoundError( e.getMessage() );
		}
    }
}
