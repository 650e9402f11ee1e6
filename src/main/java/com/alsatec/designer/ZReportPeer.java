/*
 * Designer peer for a whole report. It keeps section peers in a fixed order by weight and caches
 * destroyed section peers so they can be found again by type. It turns the report margins into
 * insets and refreshes a ConnectorLayout after each validation. Section queries cast the layout to
 * the SectionList set in the constructor, so they depend on that layout staying in place. Only
 * shapes are accepted as plain children.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZShape;

import java.awt.Insets;
import java.util.Vector;

public class ZReportPeer extends ZComponentPeer {

	/**
	 * Created in the constructor and refreshed after every validate(boolean).
	 */
	private ConnectorLayout pinManager;

	/**
	 * Created lazily when a section peer is first destroyed; holds each such peer once, and
	 * nothing in this class takes entries out.
	 */
	private Vector cachedSections;

	boolean autoFit;

	public ZReportPeer(ReportPanel owner, ZComponent target) {
		super(owner, target);
		new Vector();
		new Runnable() {
			public final void run() {
				validate();
			}
		};
		pinManager = new ConnectorLayout(this);
		setLayout(new SectionList());
	}

	// 获得背景表格
	public ZTablePeer getBackgroundTable() {
		return (ZTablePeer) getChildPeer(((ZReport) getTarget()).getDocument().getBackgroundTable());
	}

	/**
	 * Column header and footer sections are dropped when the report has one column. Any other
	 * listed section goes one past the last child with a lower weight: existing weights 1, 1.5 and
	 * 4.8 plus a new 4.5 insert at index 2. Unlisted types are appended.
	 */
	public void add(ZComponentPeer peer) {
		if (peer instanceof ZSectionPeer) {
			ZSection section = (ZSection) peer.getTarget();
			int type = section.getType();

			if ((type == ZSection.COLUMN_HEADER || type == ZSection.COLUMN_FOOTER)
					&& ((ZReport) getTarget()).getColumnCount() == 1) {
				return;
			}

			if (type == ZSection.REPORT_HEADER_SECTION || type == ZSection.PAGE_HEADER
					|| type == ZSection.PAGE_FOOTER
					|| type == ZSection.REPORT_FOOTER
					|| type == ZSection.COLUMN_HEADER
					|| type == ZSection.COLUMN_FOOTER) {
				float weight = getSectionWeight(type);
				int index = 0;
				for (int i = 0; i < getChildCount(); i++) {
					ZComponentPeer child = getChild(i);
					if (child instanceof ZSectionPeer) {
						ZSectionPeer c = (ZSectionPeer) child;
						float nextWeight = getSectionWeight(((ZSection) c
								.getTarget()).getType());
						if (nextWeight < weight) {
							index = i + 1;
						}
					}
				}
				insert(peer, index);
				return;
			}
		}
		super.add(peer);
	}

	/**
	 * Types other than the three listed use their own numeric code as weight.
	 */
	static float getSectionWeight(int type) {
		if (type == ZSection.COLUMN_HEADER)
			return 1.5f;
		if (type == ZSection.COLUMN_FOOTER)
			return 4.5f;
		if (type == ZSection.REPORT_FOOTER)
			return 4.8f;
		return type;
	}

	public boolean remove(ZComponentPeer peer) {
		return remove(peer, false);
	}

	/**
	 * Without destroy a section peer is refused with false, so the one-argument remove never
	 * detaches a section. With destroy it is cached before being detached.
	 */
	public boolean remove(ZComponentPeer peer, boolean destroy) {
		if (!destroy && (peer instanceof ZSectionPeer)) {
			return false;
		}
		if (peer instanceof ZSectionPeer) {
			if (cachedSections == null)
				cachedSections = new Vector();
			if (!cachedSections.contains(peer)) {
				cachedSections.add(peer);
			}
		}
		return super.remove(peer);
	}

	/**
	 * Returns the first cached peer of that section type, or null when none matches or nothing was
	 * cached.
	 */
	public ZSectionPeer getCachedSection(int type) {
		if (cachedSections == null) {
			return null;
		}
		for (int i = 0; i < cachedSections.size(); i++) {
			ZSectionPeer peer = (ZSectionPeer) cachedSections.get(i);
			if (((ZSection) peer.getTarget()).getType() == type) {
				return peer;
			}
		}
		return null;
	}

	public Insets getInsets() {
		ZReport report = (ZReport) getTarget();
		return new Insets(report.getTopMargin(), report.getLeftMargin(), report.getBottomMargin(),
				report.getRightMargin());
	}

	public ConnectorLayout getPinManager() {
		return pinManager;
	}

	public void validate(boolean force) {
		// The connector layout is refreshed only after the superclass pass, so it works on the
		// bounds that pass produced.
		super.validate(force);
		pinManager.refresh();
	}

	public boolean isAcceptableChild(ZComponent child) {
		return (child instanceof ZShape);
	}

	public ZSectionPeer[] getSectionPeers() {
		SectionList list = (SectionList) getLayout();
		return list.getPeers();
	}

	public int getSectionCount() {
		SectionList list = (SectionList) getLayout();
		return list.count();
	}

	public ZSectionPeer getSectionPeer(int index) {
		SectionList list = (SectionList) getLayout();
		return list.getPeer(index);
	}

	/**
	 * Height computed by the SectionList layout from this peer, not the stored height.
	 */
	public int getHeight1() {
		SectionList l = (SectionList) getLayout();
		return l.computeHeight(this);
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
}
