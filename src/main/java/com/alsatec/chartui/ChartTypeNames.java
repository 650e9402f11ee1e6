/*
 * Gives chart component classes display names through a table keyed by Class objects, filled once
 * in the static initializer and queried by a component's runtime class. Classes are resolved by
 * name at load time, so a missing one stops this class from initializing.
 */
package com.alsatec.chartui;

import com.alsatec.kc.chart.ChartComponent;

import java.util.HashMap;

/**
 * 图表类与图表类型名称的对应表
 */
public final class ChartTypeNames {
    private static HashMap chartTypeLabels = new HashMap();

    /**
     * 根据"com.alsatec.kc.chart"包下的类来获取图表类型
     * @param chart "com.alsatec.kc.chart"下的某个图表的对象
     */
    public static String labelOf(ChartComponent chart) {
        // Lookup uses the exact runtime class, so a subclass of a registered class, or an
        // unregistered component, yields null.
        return (String) chartTypeLabels.get(chart.getClass());
    }

    static {
        // The map field above exists already because static initializers run in textual order.
        // Each of the 29 entries pairs one class with a Chinese label, and a later put for the
        // same class would replace the earlier label.
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.ai"), "柱形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bv"), "条形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.an"), "堆积图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bu"), "堆叠条形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.ac"), "堆叠柱形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.ca"), "饼图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.ak"), "线形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.ah"), "标签线性图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.cf"), "柱形线形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.ce"), "柱形堆积图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.k"), "时间线形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.f"), "时间柱形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.j"), "时间堆叠柱形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.am"), "时间条形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.br"), "双轴时间线形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bc"), "时间堆叠条形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.af"), "气泡图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bx"), "趋势图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bs"), "测量盘图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.aq"), "部分图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.e"), "双轴柱形线形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bh"), "双轴柱形堆积图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.t"), "高低柱形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bk"), "K线图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.cg"), "高低收盘图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.bm"), "时间堆积图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.n"), "高低条形图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.z"), "雷达图");
        chartTypeLabels.put(loadClass("com.alsatec.kc.chart.u"), "双轴线形图");
    }


    /**
     * Converts ClassNotFoundException into NoClassDefFoundError; being an Error, it leaves the
     * static initializer unwrapped.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
