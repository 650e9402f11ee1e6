/*
 * Builds charts from a chart description. The chartType property, defaulting to "1", picks a
 * handler class from a static table filled once at class load. That class is instantiated
 * reflectively and given the description's reader, label field, show-data flag and properties,
 * plus the supplied data provider. createChart then asks the handler to build the component,
 * createChartUnrendered returns the configured handler unbuilt, and createHandler only
 * instantiates one. toProperties separately flattens a ZMap into Properties.
 */
package com.alsatec.chartui;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMap;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.servlet.ChartHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public final class ChartFactory {
  /**
   * Keys are the strings "0" through "28", so an integer type must be turned into a string before
   * lookup.
   */
  static Map classesByType = new HashMap();

  public static com.alsatec.kc.chart.ChartComponent createChart(ZChart graph,
      ZDataProvider dataProvider) {

    ChartHandler h = null;

    Properties props = graph.getGraphProperties();

    String chartType = props.getProperty("chartType");

    if (chartType == null)
      chartType = "1";

    // The resolved type is written back into the same Properties object, so the handler always
    // receives an explicit chartType.
    props.setProperty("chartType", chartType);

    try {
      Class handlerClass = (Class) classesByType.get(chartType);
      // IllegalArgumentException is not one of the caught types, so an unknown type propagates to
      // the caller.
      if (handlerClass == null)
        throw new IllegalArgumentException("Unknown chartType: " + chartType);
      // newInstance needs an accessible no-argument constructor; reflective failures are printed
      // by the catch clauses below.
      h = (ChartHandler) handlerClass.newInstance();
    } catch (InstantiationException ex) {
      ex.printStackTrace();
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }

    // All five setters run before buildChart, so the handler has its reader, label field, data
    // flag, source and properties when it builds.
    h.setGraphReader(graph.getGraphReader());
    h.setLabelField(graph.getGraphLabelField());
    h.setShowData(graph.getGraphShowData());
    h.setDataProvider(dataProvider);
    h.setProperties(props);

    return h.buildChart();
  }

  public static ChartHandler createHandler(int chartType) {

    ChartHandler h = null;

    // The int becomes the table's string key; for example, 5 becomes "5".
    Class c = (Class) classesByType.get(chartType + "");

    try {
      h = (ChartHandler) c.newInstance();
    } catch (InstantiationException ex) {
      ex.printStackTrace();
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }

    return h;
  }

  /**
   * Copies each entry whose value is non-null. Keys and values are cast to String, so a non-String
   * entry throws ClassCastException.
   */
  public static Properties toProperties(ZMap m) {
    Properties p = new Properties();

    for (Iterator it = m.iterator(); it.hasNext();) {
      String prop = (String) it.next();
      Object value = m.get(prop);
      if (value != null) {
        p.setProperty(prop, (String) value);
      }
    }

    return p;
  }

  /**
   * Same type resolution and wiring as createChart, but buildChart is not called, so the caller
   * decides when to build.
   */
  public static ChartHandler createChartUnrendered(ZChart graph,
      ZDataProvider dataProvider) {

    ChartHandler h = null;

    Properties props = graph.getGraphProperties();

    String chartType = props.getProperty("chartType");

    if (chartType == null)
      chartType = "1";

    props.setProperty("chartType", chartType);

    Class c = (Class) classesByType.get(chartType);
    if (c == null)
      throw new IllegalArgumentException("Unknown chartType: " + chartType);

    try {
      h = (ChartHandler) c.newInstance();
    } catch (InstantiationException ex) {
      ex.printStackTrace();
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    }

    h.setGraphReader(graph.getGraphReader());
    h.setLabelField(graph.getGraphLabelField());
    h.setShowData(graph.getGraphShowData());
    h.setDataProvider(dataProvider);
    h.setProperties(props);

    return h;
  }

  /**
   * 初始化map
   */
  static {
    // This runs after classesByType is created because static initializers execute in textual
    // order; each of the 29 types maps to one handler class.
    classesByType.put("0", loadClass("com.alsatec.kc.servlet.x"));
    classesByType.put("1", loadClass("com.alsatec.kc.servlet.v"));
    classesByType.put("2", loadClass("com.alsatec.kc.servlet.a"));
    classesByType.put("3", loadClass("com.alsatec.kc.servlet.o"));
    classesByType.put("4", loadClass("com.alsatec.kc.servlet.ah"));
    classesByType.put("5", loadClass("com.alsatec.kc.servlet.d"));
    classesByType.put("6", loadClass("com.alsatec.kc.servlet.i"));
    classesByType.put("7", loadClass("com.alsatec.kc.servlet.m"));
    classesByType.put("8", loadClass("com.alsatec.kc.servlet.t"));
    classesByType.put("9", loadClass("com.alsatec.kc.servlet.y"));
    classesByType.put("10", loadClass("com.alsatec.kc.servlet.r"));
    classesByType.put("11", loadClass("com.alsatec.kc.servlet.z"));
    classesByType.put("12", loadClass("com.alsatec.kc.servlet.ab"));
    classesByType.put("13", loadClass("com.alsatec.kc.servlet.h"));
    classesByType.put("14", loadClass("com.alsatec.kc.servlet.af"));
    classesByType.put("15", loadClass("com.alsatec.kc.servlet.l"));
    classesByType.put("16", loadClass("com.alsatec.kc.servlet.ag"));
    classesByType.put("17", loadClass("com.alsatec.kc.servlet.b"));
    classesByType.put("18", loadClass("com.alsatec.kc.servlet.j"));
    classesByType.put("19", loadClass("com.alsatec.kc.servlet.k"));
    classesByType.put("20", loadClass("com.alsatec.kc.servlet.q"));
    classesByType.put("21", loadClass("com.alsatec.kc.servlet.s"));
    classesByType.put("22", loadClass("com.alsatec.kc.servlet.g"));
    classesByType.put("23", loadClass("com.alsatec.kc.servlet.n"));
    classesByType.put("24", loadClass("com.alsatec.kc.servlet.w"));
    classesByType.put("25", loadClass("com.alsatec.kc.servlet.u"));
    classesByType.put("26", loadClass("com.alsatec.kc.servlet.ad"));
    classesByType.put("27", loadClass("com.alsatec.kc.servlet.e"));
    classesByType.put("28", loadClass("com.alsatec.kc.servlet.c"));
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError, an Error, so it aborts initialization of
   * ChartFactory itself instead of leaving a null entry in the table.
   */
  private static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
