package com.alsatec.designer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * 旋转加载空间
 */
public final class SpinnerComponent
		extends JComponent
		implements MouseListener {
				/**
				 * Shared by all instances and built once from the first instance's spokeCount.
				 * The Areas are never modified after creation; each instance rotates them when painting.
				 */
				static Area[] shapes = null;
				protected int alpha;
				public SpinnerComponent() {
								this("");
				}
				private SpinnerComponent(String s) {
								this(s, 10);
				}
				private SpinnerComponent(String s, int i) {
								this(s, i, 0.7F);
				}
				private SpinnerComponent(String s, int i, float f) {
								this(s, i, f, 15F);
				}
				private SpinnerComponent(String s, int i, float f, float f1) {
								// Defaults reach here as 10 spokes, 15 fps and 300 ms. The string
								// and 0.7F never affect the result.
								this(i, f, f1, 300);
				}
				private SpinnerComponent(int i, float f, float f1, int j) {
								running = false;
								alpha = 20;
								// A negative duration becomes 0, an fps of zero or less becomes
								// 10, and a spoke count of zero or less becomes 14.
								duration = j < 0 ? 0 : j;
								fps = f1 > 0.0F ? f1 : 10F;
								spokeCount = i <= 0 ? 14 : i;
								hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
								hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
								hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
								setPreferredSize(new Dimension(150, 150));
								startAnimation();
				}
				private void startAnimation() {
								// Registering even empty handlers makes Swing deliver mouse events
								// here instead of to the components beneath.
								addMouseListener(this);
								setVisible(true);
								if (shapes == null) {
												shapes = createShapes();
								}
								animator = new Thread(new Runnable() {

											private final SpinnerComponent spinner;
											private boolean fadeIn;

											{
															spinner = SpinnerComponent.this;
															fadeIn = true;
											}

											public final void run() {
															// One step is 2π divided by the spoke count. With 10
															// spokes that is 36° per frame, which makes the ring
															// appear to spin.
															double d = 6.2831853071795862D / (double) spinner.spokeCount;
															long l = System.currentTimeMillis();
															boolean flag;
															// With a zero duration alpha is set directly. The
															// alpha < 255 test then skips the division by
															// duration below.
															if (spinner.duration == 0) {
																			spinner.alpha = isFadeIn() ? 255 : 0;
															}
															// This assignment can undo an early stop(). The
															// interrupt flag that stop() also sets still ends
															// the loop.
															spinner.running = true;
															flag = isFadeIn();

															do {
																			if (Thread.interrupted() || !spinner.running) {
																							break;
																			}
																			// rotation starts once fading in is over
																			if (!flag) {
																							spinner.rotation = (spinner.rotation + d) % 6.2831853071795862D;

																			}
																			spinner.repaint();
																			if (isFadeIn()) {
																							if (spinner.alpha < 255) {
																											// Alpha grows linearly with elapsed time. With a 300
																											// ms duration, 150 ms gives 127.
																											spinner.alpha = (int) (255L * (System.currentTimeMillis() - l) / spinner.duration);
																											if (spinner.alpha >= 255) {
																															spinner.alpha = 255;
																															flag = false;
																											}
																							}
																			} else if (spinner.alpha > 0) {
																							spinner.alpha = (int) (255L - 255L * (System.currentTimeMillis() - l) / spinner.duration);
																							if (spinner.alpha <= 0) {
																											spinner.alpha = 0;
																											break;
																							}
																			}
																			try {
																							// 10 ms frames while fading, otherwise 1000/fps. At
																							// 15 fps that is 66 ms.
																							Thread.sleep(flag ? 10L : (int) (1000F / spinner.fps));
																			} catch (InterruptedException interruptedexception) {
																							break;
																			}
																			Thread.yield();
															} while (true);
															if (!isFadeIn()) {
																			spinner.running = false;
																			spinner.repaint();
																			spinner.setVisible(false);
																			spinner.removeMouseListener(spinner);
															}
											}

											private boolean isFadeIn() {
															return fadeIn;
											}
								});
								animator.start();
				}
				public final void stop() {
								if (animator != null) {
												animator.interrupt();
												running = false;
								}
				}
				public final void mouseClicked(MouseEvent mouseevent) {
				}
				public final void mousePressed(MouseEvent mouseevent) {
				}
				public final void mouseReleased(MouseEvent mouseevent) {
				}
				public final void mouseEntered(MouseEvent mouseevent) {
				}
				public final void mouseExited(MouseEvent mouseevent) {
				}
				public final void paintComponent(Graphics g) {
								Graphics2D graphics2d = (Graphics2D) g;
								// Spokes are built around (0,0), so the origin moves to the
								// component's center.
								graphics2d.translate(getWidth() / 2, getHeight() / 2);
								graphics2d.rotate(rotation);
								graphics2d.setRenderingHints(hints);
								for (int i = 0; i < shapes.length; i++) {
												// Integer division shades the spokes from 60 (i=0)
												// through 110 (i=1) up to 150 (i=9).
												int j = 160 - 100 / (i + 1);
												graphics2d.setColor(new Color(j, j, j, alpha));
												graphics2d.fill(shapes[i]);
								}

				}
				private Area[] createShapes() {
								Area aarea[] = new Area[spokeCount];
								Point2D.Double double1 = new Point2D.Double(0.0D, 0.0D);
								double d = 6.2831853071795862D / (double) spokeCount;
								for (int i = 0; (double) i < spokeCount; i++) {
												Area area = createSpokeShape();
												AffineTransform affinetransform = AffineTransform.getTranslateInstance(double1.getX(), double1.getY());
												// This moves the spoke 10 units out from the center
												// and centers its 6-unit height on the x-axis,
												// spanning y -3..3.
												AffineTransform affinetransform1 = AffineTransform.getTranslateInstance(10D, -3D);
												// The negative angle places spoke i at i steps
												// clockwise in screen coordinates.
												AffineTransform affinetransform2 = AffineTransform.getRotateInstance(-(double) i * d, double1.getX(), double1.getY());
												AffineTransform affinetransform3 = new AffineTransform();
												affinetransform3.concatenate(affinetransform);
												affinetransform3.concatenate(affinetransform1);
												area.transform(affinetransform3);
												area.transform(affinetransform2);
												aarea[i] = area;
								}

								return aarea;
				}
				private static Area createSpokeShape() {
								double d = 6D;
								double d1 = 15D;
								// A rounded bar: a rectangle from x=3 to 18 plus two 6-wide
								// circles at each end. It spans x 0..21.
								Rectangle2D.Double double1 = new Rectangle2D.Double(d * 0.5D, 0.0D, d1, d);
								Ellipse2D.Double double2 = new Ellipse2D.Double(0.0D, 0.0D, d, d);
								Ellipse2D.Double double3 = new Ellipse2D.Double(d1, 0.0D, d, d);
								Area area = new Area(double1);
								area.add(new Area(double2));
								area.add(new Area(double3));
								return area;
				}
				protected Thread animator;
				protected boolean running;
				protected int duration;
				protected int spokeCount;
				protected float fps;
				private volatile double rotation;
				protected RenderingHints hints;

}
