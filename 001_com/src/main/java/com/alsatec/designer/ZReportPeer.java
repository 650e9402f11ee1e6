/*
 * Designer-side peer for a report. It keeps section peers in a fixed order among its children and
 * lays them out through a SectionPeerList. Only shapes are accepted as directly added components.
 * A section peer can be removed only with an explicit flag, and removed sections are cached so
 * getCachedSection can return them by type. Validation runs the superclass pass first and then
 * asks the ComponentSectionMapper to update its anchors.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZShape;

import java.awt.Insets;
import java.util.Vector;

public class ZReportPeer extends ZComponentPeer {

  Vector sectionPeers = new Vector();

  Runnable notifier = new ValidateTask();

  private boolean longFlag = false;

  private ComponentSectionMapper pinManager = new ComponentSectionMapper(this);

  private Vector cachedSections;

  public ZReportPeer(ReportPanel designer, ZComponent target) {
    super(designer, target);

    // The section accessors below cast the layout to SectionPeerList, so setting any other layout
    // type makes them throw ClassCastException.
    setLayout(new SectionPeerList());
  }

  /**
   * get document's main table
   * 
   * @return background table
   */
  public ZTablePeer getBackgroundTable() {
    return (ZTablePeer) getChildPeer(((ZReport) getTarget()).getDocument().getBackgroundTable());
  }


  @Override
  public void add(ZComponentPeer peer) {
    if (peer instanceof ZSectionPeer) {
      ZSection section = (ZSection) peer.getTarget();
      int type = section.getType();

      // A section of type 7 or 8 is dropped without being added while the report has a single
      // column.
      if ((type == 7 || type == 8)
          && ((ZReport) getTarget()).getColumnCount() == 1) {
        return;
      }

      if (type == 0
          || type == 1
          || type == 5
          || type == 6
          || type == 7
          || type == 8) {

        float p = floatType(type);

        // The new section goes right after the last child section with a lower sort key. For
        // example, with children keyed 0, 1 and 5, a type 7 section (key 1.5) lands just after the
        // type 1 section. The index counts every child, not only sections, and other section types
        // are appended by super.add.
        int index = 0;

        for (int i = 0; i < getChildCount(); i++) {
          ZComponentPeer tempPeer = getChild(i);
          if (tempPeer instanceof ZSectionPeer) {

            ZSection s = (ZSection) ((ZSectionPeer) tempPeer).getTarget();

            if (floatType(s.getType()) < p) {
              index = i + 1;
            }
          }
        }// for
        insert(peer, index);
        return;
      }
    }

    super.add(peer);
  }


  /**
   * Sort key for section order: types 7, 8 and 6 map to 1.5, 4.5 and 4.8, and every other type
   * keeps its own value.
   */
  float floatType(int type) {

    if (type == 7)
      return 1.5f;

    if (type == 8)
      return 4.5f;

    if (type == 6)
      return 4.8f;

    return type;
  }


  public boolean remove(ZComponentPeer peer) {
    return remove(peer, false);
  }
  public boolean remove(ZComponentPeer peer, boolean flag) {
    // Without the flag a section peer is refused and false is returned. With it, the peer is
    // cached once before removal, so getCachedSection can hand it back later.
    if (!flag && (peer instanceof ZSectionPeer)) {
      return false;
    }
    if (peer instanceof ZSectionPeer) {
      if (cachedSections == null)
        cachedSections = new Vector();

      if (!cachedSections.contains(peer))
        cachedSections.add(peer);
    }
    return super.remove(peer);
  }

  public ZSectionPeer getCachedSection(int type) {

    if (cachedSections == null) {
      return null;
    }

    // Returns the first cached section whose type matches, or null when nothing has been cached or
    // none matches.
    for (int i = 0; i < cachedSections.size(); i++) {
      ZSectionPeer section = (ZSectionPeer) cachedSections.get(i);
      if (((ZSection) section.getTarget()).getType() == type)
        return section;
    }

    return null;
  }

  public Insets getInsets() {
    ZReport report = (ZReport) getTarget();
    // Insets are built in top, left, bottom, right order from the report's margins.
    return new Insets(report.getTopMargin(), report.getLeftMargin(),
        report.getBottomMargin(), report.getRightMargin());
  }

  class ValidateTask implements Runnable {
    public void run() {
      validate();
    }
  }

  public ComponentSectionMapper getPinManager() {
    return pinManager;
  }

  public void validate(boolean flag) {
    // The anchor update runs after the superclass validation, so the mapper sees the layout that
    // validation produced.
    super.validate(flag);

    pinManager.updateAnchors();
  }

  @Override
  public boolean isAcceptableChild(ZComponent component) {
    return component instanceof ZShape;
  }

  public ZSectionPeer[] getSectionPeers() {
    SectionPeerList list = (SectionPeerList) getLayout();
    return list.getSectionPeers();
  }

  public int getSectionCount() {
    SectionPeerList list = (SectionPeerList) getLayout();
    return list.peerCount();
  }

  public ZSectionPeer getSectionPeer(int index) {
    SectionPeerList list = (SectionPeerList) getLayout();
    return list.peerAt(index);
  }

  public int getHeight1() {
    return getLayout().totalHeight(this);

  }
}
