package com.alsatec.kc;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.component.ZComponent;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.servlet.ChartHandler;
import com.alsatec.kc.servlet.ChartImageRenderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Properties;
import java.util.Vector;

/**
 * The graph of a report: a chart of one of the 29 chart types (Properties key chartType, "0" to
 * "28"), drawn from the rows of its reader, with the categories from the label field and a series
 * for each ShowData.
 */
public class ZChart extends ZComponent {
    static final ZPropertyDescriptor GRAPH_PROPERTIES = new ZPropertyDescriptor("GraphProperties",
            Properties.class, ZPropertyDescriptor.SERIALIZABLE);
    static final ZPropertyDescriptor GRAPH_READER = new ZPropertyDescriptor("GraphReader",
            ZRowsReader.class, ZPropertyDescriptor.OBJECT_FLAG);
    static final ZPropertyDescriptor GRAPH_LABEL_FIELD = new ZPropertyDescriptor("GraphLabelField",
            String.class, ZPropertyDescriptor.SERIALIZABLE);
    static final ZPropertyDescriptor GRAPH_SHOW_DATA = new ZPropertyDescriptor("GraphShowData",
            Vector.class, ZPropertyDescriptor.SERIALIZABLE);

    Properties graphProperties = new Properties();
    ZRowsReader graphReader;
    String graphLabelField;
    Vector graphShowData = new Vector();

    /**
     * The image painted last while designing; null, or a change of size, makes the next paint draw
     * the chart anew.
     */
    public transient BufferedImage dirty;

    public ZChart() {
        graphProperties.setProperty("chartType", "1");
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        ZPropertyDescriptor[] base = super.getRegistrableProperties();
        ZPropertyDescriptor[] all = new ZPropertyDescriptor[base.length + 4];
        System.arraycopy(base, 0, all, 0, base.length);
        all[base.length] = GRAPH_PROPERTIES;
        all[base.length + 1] = GRAPH_READER;
        all[base.length + 2] = GRAPH_LABEL_FIELD;
        all[base.length + 3] = GRAPH_SHOW_DATA;
        return all;
    }

    public Properties getGraphProperties() {
        return graphProperties;
    }

    public void setGraphProperties(Properties graphProperties) {
        this.graphProperties = graphProperties;
        dirty = null;
    }

    public ZRowsReader getGraphReader() {
        return graphReader;
    }

    public void setGraphReader(ZRowsReader graphReader) {
        this.graphReader = graphReader;
        dirty = null;
    }

    public String getGraphLabelField() {
        return graphLabelField;
    }

    public void setGraphLabelField(String graphLabelField) {
        this.graphLabelField = graphLabelField;
        dirty = null;
    }

    public Vector getGraphShowData() {
        return graphShowData;
    }

    public void setGraphShowData(Vector graphShowData) {
        this.graphShowData = graphShowData;
        dirty = null;
    }

    private Rectangle chartBounds() {
        return GeomUtil.applyInsets(getBounds(), getInsets());
    }

    /**
     * Draws the chart into an image of the given size, reading the rows through provider (null
     * while designing). Returns null when the chart cannot be built, for example without rows.
     */
    public BufferedImage createImage(ZDataProvider provider, int width, int height) {
        if (width <= 0 || height <= 0)
            return null;
        try {
            ChartHandler handler = ChartFactory.createChartUnrendered(this, provider);
            ChartComponent chart = handler.buildChart();
            chart.setChartSize(width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            ChartImageRenderer.render(image, chart, handler);
            return image;
        } catch (RuntimeException e) {
            ZUtil.debug("ZChart", e);
            return null;
        }
    }

    public void paintComponent(Graphics2D g) {
        Rectangle r = chartBounds();
        if (dirty == null || dirty.getWidth() != r.width || dirty.getHeight() != r.height)
            dirty = createImage(null, r.width, r.height);
        if (dirty != null)
            g.drawImage(dirty, r.x, r.y, null);
    }

    /**
     * Adds the chart as an image view, drawn from the provider's rows.
     */
    public ZView print(ZCompoundView container, ZDataProvider provider) {
        beforePrint(provider);
        Rectangle r = chartBounds();
        BufferedImage image = createImage(provider, r.width, r.height);
        ZImageView view = null;
        if (image != null) {
            view = new ZImageView();
            view.setImage(image);
            view.setBounds(getBounds());
            if (getBackColor() != null)
                view.setBackColor(getBackColor());
            view.setSizeMode(0);
            view.setBorder(getBorder());
            container.addView(view);
        }
        afterPrint(provider);
        return view;
    }
}
