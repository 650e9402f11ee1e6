/*
 * Draws an animated loading spinner: a ring of rounded spokes, shaded from dark to light, that
 * fades in and then turns. The constructor fixes the settings and starts a background thread at
 * once. That thread raises alpha over the fade duration, then advances rotation by one spoke
 * spacing per frame and calls repaint. paintComponent reads alpha and rotation to fill the shared
 * spoke shapes around the component centre, and stop() ends the thread by interrupting it and
 * clearing running.
 */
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
				/**
				 * Opacity from 0 to 255, applied to every spoke when painting and set by the
				 * animator thread from elapsed time.
				 */
				protected int alpha;
				/**
				 * Uses 10 spokes, 15 frames per second and a 300 ms fade.
				 */
				public SpinnerComponent() {
								this("");
				}
				private SpinnerComponent(String s) {
								this(s, 10);
				}
				private SpinnerComponent(String s, int spokeCount) {
								this(s, spokeCount, 0.7F);
				}
				private SpinnerComponent(String s, int spokeCount, float f) {
								this(s, spokeCount, f, 15F);
				}
				private SpinnerComponent(String s, int spokeCount, float f, float fps) {
								this(spokeCount, f, fps, 300);
				}
				private SpinnerComponent(int spokeCount, float f, float fps, int duration) {
								running = false;
								alpha = 20;
								// Out-of-range settings are replaced: a negative duration becomes
								// 0, a non-positive fps becomes 10 and a non-positive spokeCount
								// becomes 14.
								this.duration = duration < 0 ? 0 : duration;
								this.fps = fps > 0.0F ? fps : 10F;
								this.spokeCount = spokeCount <= 0 ? 14 : spokeCount;
								hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
								hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
								hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
								setPreferredSize(new Dimension(150, 150));
								// The thread starts as soon as the spinner is created, whether or
								// not it has been added to a container yet.
								startAnimation();
				}
				private void startAnimation() {
								addMouseListener(this);
								setVisible(true);
								// shapes is static and built only by the first instance, so every
								// later instance draws with that instance's spoke count.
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
															// Angle between neighbouring spokes; with 10 spokes
															// it is 2π/10, about 0.628 radians or 36°.
															double step = 6.2831853071795862D / (double) spinner.spokeCount;
															long start = System.currentTimeMillis();
															boolean fading;
															// With a zero duration the fade is skipped by
															// setting alpha to its end value at once, which also
															// keeps the loop below from reaching its division by
															// duration.
															if (spinner.duration == 0) {
																			spinner.alpha = isFadeIn() ? 255 : 0;
															}
															spinner.running = true;
															fading = isFadeIn();

															do {
																			if (Thread.interrupted() || !spinner.running) {
																							break;
																			}
																			// rotation starts once fading in is over
																			if (!fading) {
																							// Each frame turns the whole ring by exactly one
																							// spoke spacing, so the shading appears to step from
																							// spoke to spoke.
																							spinner.rotation = (spinner.rotation + step) % 6.2831853071795862D;

																			}
																			spinner.repaint();
																			if (isFadeIn()) {
																							if (spinner.alpha < 255) {
																											// Alpha grows linearly with elapsed time: with a 300
																											// ms duration, 150 ms in gives 255*150/300 = 127.
																											spinner.alpha = (int) (255L * (System.currentTimeMillis() - start) / spinner.duration);
																											if (spinner.alpha >= 255) {
																															spinner.alpha = 255;
																															fading = false;
																											}
																							}
																			} else if (spinner.alpha > 0) {
																							spinner.alpha = (int) (255L - 255L * (System.currentTimeMillis() - start) / spinner.duration);
																							if (spinner.alpha <= 0) {
																											spinner.alpha = 0;
																											break;
																							}
																			}
																			try {
																							// While fading, frames come every 10 ms for a smooth
																							// ramp; afterwards the wait is 1000/fps ms, about 66
																							// ms at 15 fps.
																							Thread.sleep(fading ? 10L : (int) (1000F / spinner.fps));
																			} catch (InterruptedException e) {
																							break;
																			}
																			Thread.yield();
															} while (true);
															// Only after a fade-out is the spinner hidden and
															// its mouse listener removed; after a fade-in it
															// stays visible.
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
				/**
				 * All mouse handlers are empty; they exist because startAnimation registers the
				 * component as its own listener.
				 */
				public final void mouseClicked(MouseEvent e) {
				}
				public final void mousePressed(MouseEvent e) {
				}
				public final void mouseReleased(MouseEvent e) {
				}
				public final void mouseEntered(MouseEvent e) {
				}
				public final void mouseExited(MouseEvent e) {
				}
				public final void paintComponent(Graphics g) {
								Graphics2D g2 = (Graphics2D) g;
								// Painting is centred on the component and turned by the current
								// rotation, so the spokes, built around the origin, circle its
								// middle.
								g2.translate(getWidth() / 2, getHeight() / 2);
								g2.rotate(rotation);
								g2.setRenderingHints(hints);
								for (int i = 0; i < shapes.length; i++) {
												// Spoke i gets grey 160 - 100/(i+1): spoke 0 is 60,
												// spoke 2 is 127 and spoke 9 is 150, so one spoke is
												// darkest and the others lighten with rising index.
												int grey = 160 - 100 / (i + 1);
												g2.setColor(new Color(grey, grey, grey, alpha));
												g2.fill(shapes[i]);
								}

				}
				private Area[] createShapes() {
								Area spokes[] = new Area[spokeCount];
								Point2D.Double center = new Point2D.Double(0.0D, 0.0D);
								double step = 6.2831853071795862D / (double) spokeCount;
								for (int i = 0; (double) i < spokeCount; i++) {
												Area area = createSpokeShape();
												AffineTransform toCenter = AffineTransform.getTranslateInstance(center.getX(), center.getY());
												// Moves each spoke 10 units out from the centre and
												// up 3, so that its 6-unit thickness straddles the x
												// axis.
												AffineTransform offset = AffineTransform.getTranslateInstance(10D, -3D);
												// Applied after placement, this turns spoke i by -i
												// spacings about the centre, giving a ring from
												// radius 10 to 31.
												AffineTransform turn = AffineTransform.getRotateInstance(-(double) i * step, center.getX(), center.getY());
												AffineTransform placement = new AffineTransform();
												placement.concatenate(toCenter);
												placement.concatenate(offset);
												area.transform(placement);
												area.transform(turn);
												spokes[i] = area;
								}

								return spokes;
				}
				/**
				 * One spoke is a pill 21 units long and 6 thick: a 15-unit bar from x = 3 plus
				 * round caps of diameter 6 at x = 0 and x = 15.
				 */
				private static Area createSpokeShape() {
								double thickness = 6D;
								double length = 15D;
								Rectangle2D.Double bar = new Rectangle2D.Double(thickness * 0.5D, 0.0D, length, thickness);
								Ellipse2D.Double startCap = new Ellipse2D.Double(0.0D, 0.0D, thickness, thickness);
								Ellipse2D.Double endCap = new Ellipse2D.Double(length, 0.0D, thickness, thickness);
								Area area = new Area(bar);
								area.add(new Area(startCap));
								area.add(new Area(endCap));
								return area;
				}
				protected Thread animator;
				protected boolean running;
				protected int duration;
				protected int spokeCount;
				protected float fps;
				/**
				 * The animator thread writes this field while paintComponent reads it during
				 * painting.
				 */
				private volatile double rotation;
				protected RenderingHints hints;

}
