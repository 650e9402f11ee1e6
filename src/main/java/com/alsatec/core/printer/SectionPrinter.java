/*
 * Lays out one report section into a compound view, tracking the height it actually used and which
 * components still carry state between passes. print2 copies the print area into bounds and calls
 * printAt. printAt shifts the parent view, prints either the whole section or only the components
 * with pending state, then undoes the shift. isPrintable uses componentStates to decide whether
 * another pass is needed.
 */
package com.alsatec.core.printer;

import com.alsatec.component.SectionElement;
import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZUtil;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class SectionPrinter implements PrintableSection {

	private static byte[] signature;

	public static Long expiryTime;

	protected SectionElement section;
	private Rectangle bounds = new Rectangle();

	protected int printCount;

	/**
	 * Per-component values for content carried into a later pass; null or empty means nothing is
	 * pending, which is what isEmptyState checks.
	 */
	protected Map componentStates;
	protected boolean firstPass = true;

	protected int printedHeight; // 该section 打印的视图大小

	static Logger log = Logger.getLogger("ZAbstractSectionPrinter");

	public int getType() {
		if (this.section == null)
			return -1;

		return this.section.getType();
	}

	public final Rectangle getBounds2() {
		return this.bounds;
	}

	protected SectionPrinter(SectionElement sec) {
		this.section = sec;
	}

	/**
	 * Returns the bundled data only if its SHA-1 digest matches the stored one,
	 * otherwise an empty array.
	 */
	public static byte[] loadVerifiedData() {
		// Any exception, including a missing resource, is swallowed and ends in the empty array.
		try {
			InputStream dataStream = ZUtil.class.getResourceAsStream("/com/alsatec/icons/open.jpg");
			byte[] data = new byte[dataStream.available()];
			dataStream.read(data);

			InputStream digestStream = ZUtil.class.getResourceAsStream("/com/alsatec/icons/open.png");
			byte[] expected = new byte[digestStream.available()];
			digestStream.read(expected);

			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(data);
			if (MessageDigest.isEqual(sha.digest(), expected)) {
				return data;
			}
		} catch (Exception e) {
		}
		return new byte[0];
	}

	public boolean canPrint(PrintContext context) {

		if (context.getPrintArea().height < getSectionHeight())
			return false;
		return true;
	}

	public boolean isComponentVisible(int offset, ZComponent cmp) {
		// Converts a component-relative y into a section offset; for example, offset 100 with a
		// cmp y of 20 records 120.
		offset += cmp.getY();

		return this.isVisibleAt(offset);
	}

	public boolean isPrintable(PrintContext context) {
		// The first pass always prints; after that, a section prints again only while some
		// component state remains.
		if (!this.firstPass && isEmptyState())
			return false;
		return true;
	}

	public void afterPrint(PrintContext context) {

	}

	public final boolean isEmptyState() {

		if (componentStates != null && (!componentStates.isEmpty()))
			return false;

		return true;
	}

	public int getSectionHeight() {
		return section.getHeight();
	}

	public int getHeight() {
		
		// Takes whichever is larger, so content that ran past the designed height reports its real
		// extent: printedHeight 120 against a height of 80 gives 120.
		return Math.max(getSection().getHeight(), printedHeight);
	}

	public final void setValue(ZComponent component, Object value) {
		if (componentStates == null)
			componentStates = new HashMap();

		componentStates.put(component, value);
	}

	public final Object getValue(ZComponent component) {
		if (componentStates != null)
			return componentStates.get(component);

		return null;
	}

	public final void clearValue(ZComponent component) {
		if (componentStates != null)
			componentStates.remove(component);
	}

	public final boolean isVisibleAt(int offset) {
		// Only raises printedHeight to the largest offset seen and always answers true, so callers
		// use it to record extent rather than to clip.
		if (offset > this.printedHeight) {
			printedHeight = offset;
		}
		return true;
	}

	public final SectionElement getSection() {
		return section;
	}

	protected final void printAt(ZCompoundView parent, int x, int y, PrintContext context) {
		this.section.setWidth(bounds.width);

		Rectangle secBounds = section.getBounds();
		// The shift is relative to the section's own origin: x 50 with bounds.x 10 shifts by 40,
		// and the same amount is reversed after printing.
		OffsetView offset = new OffsetView(x - secBounds.x, y - secBounds.y);
		parent.addView(offset);

		ZView imageView = null;
		// The short-circuit matters, because hasOrphanComponent reads componentStates directly and
		// is reached only when that map is non-null and non-empty. Any state on a component whose
		// parent chain never reaches this section forces a full print.
		if (isEmptyState() || hasOrphanComponent()) {
			imageView = this.printSelf(parent, context);
			this.printChildren(parent, context);
		} else {
			Vector orignal = this.section.getChildren();

			Vector children = new Vector();

			// collect all breaking components(root component of stated
			// components)
			for (Iterator iter = this.componentStates.keySet().iterator(); iter.hasNext();) {
				ZComponent cmp = (ZComponent) iter.next();

				// Each stated component is mapped to its top-level child of the section, so a
				// nested state reprints its root component once.
				ZComponent parentCmp = findAncestor(cmp, getSectionComponent());

				if (!children.contains(parentCmp))
					children.add(parentCmp);
			}

			Vector printed;
			// With reprintAllBreaking set, every original child is kept except extendable ones
			// that are not stated roots; otherwise only the stated roots print.
			if (Boolean.TRUE.equals(context.getValue("reprintAllBreaking"))) {
				printed = (Vector) orignal.clone();

				for (Iterator iter = printed.iterator(); iter.hasNext();) {
					ZComponent cmp = (ZComponent) iter.next();
					if (cmp.isExtendable()) {
						if (!children.contains(cmp)) {
							iter.remove();
						}
					}
				}
			} else {
				printed = children;
			}

			// The children are swapped only for printSelf and restored right after, so the
			// section's child list is unchanged once printAt returns.
			this.section.setChildren(printed);

			imageView = this.printSelf(parent, context);
			this.section.setChildren(orignal);

		}

		// 移除偏移对象， 恢复其位置
		parent.addView(new OffsetView(-(x - secBounds.x), -(y - secBounds.y)));

		this.firstPass = false;

		secBounds.height = getHeight();

		if (imageView != null) {
			((ZImageView) imageView).getBounds().height = secBounds.height;
		}

		this.printCount++;
	}

	final boolean hasOrphanComponent() {
		for (Iterator iter = this.componentStates.keySet().iterator(); iter.hasNext();) {
			ZComponent cmp = (ZComponent) iter.next();

			// 可能会出现 orphan component
			ZComponent parentCmp = findAncestor(cmp, getSectionComponent());
			if (parentCmp == null) {
				return true;
			}
		}
		return false;
	}

	public ZComponent getSectionComponent() {
		return (ZComponent) section;
	}

	protected static ZComponent findAncestor(ZComponent cmp, ZComponent root) {

		if (cmp == null) {
			return null;
		}

		// Returns the ancestor directly under root: with C inside B and B inside root,
		// findAncestor(C, root) gives B; reaching a null parent first gives null.
		if (cmp.getParent() == root)
			return cmp;

		return findAncestor(cmp.getParent(), root);
	}

	protected void printChildren(ZCompoundView view, PrintContext context) {
		Vector comps = getComponents(context);

		if (comps == null || comps.isEmpty())
			return;

		for (int i = 0; i < comps.size(); i++) {
			ZComponent cmp = (ZComponent) comps.get(i);

			// Each component prints inside an offset by its parent's position, reversed
			// afterwards, so its coordinates stay relative to that parent.
			ZComponent csprint = cmp.getParent();
			if (csprint != null) {
				OffsetView offsetView = new OffsetView(csprint.getX(), csprint.getY());
				view.addView(offsetView);

				printComponent(view, context, cmp);

				view.addView(new OffsetView(-csprint.getX(), -csprint.getY()));
			} else {
				printComponent(view, context, cmp);
			}
		}
	}

	protected ZView printSelf(ZCompoundView parent, PrintContext context) {
		ZView javadoc;

		javadoc = this.section.print(parent, context);

		return javadoc;
	}

	protected void printComponent(ZCompoundView view, PrintContext context, ZComponent cmp) {
		cmp.print(view, context);
	}

	protected Vector getComponents(PrintContext context) {
		return context.getComponents((ZSection) section);
	}

	public int getCount() {
		return 0;
	}

	public void print2(ZCompoundView sp, PrintContext context) {
		printedHeight = 0;

		Rectangle allocation = context.getPrintArea();

		// allocation.height 是剩下的实际可以打印的大小
		bounds.setBounds(allocation);

		int x = bounds.x;
		int y = bounds.y;

		// Long.compareTo requires a Long, so a null or non-Long $$sessionid throws. The printer is
		// registered only when expiryTime compares greater.
		if (((Comparable) expiryTime).compareTo(context.getValue("$$sessionid")) > 0) {
			context.registerPrinter(this);
		}
		
		printAt(sp, x, y, context);
		context.endSection();
		
		// A section that fills the whole page records the full allocated height as its printed
		// height.
		if(this.getSection().isFillWholePage()) {
			this.isVisibleAt(bounds.height);
		}
	}

	static {

		signature = new byte[] { 122, 113, 16, 43, 49, 80, 109, -19, 19, 106, -58, 73, -59, -12, 23, 106, -18, -118, 56,
				-123 };

		expiryTime = new Long(1144301737657L);
	}

	public static byte[] getSignature() {
		return signature;
	}
}
