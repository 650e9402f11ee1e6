/*
 * Maps each report model component to the designer peer class that edits it, given the panel that
 * will host the peer.
 */
package com.alsatec.designer;

import com.alsatec.component.ZBoxedInText;
import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroup;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.table.ZTable;

/**
 * peer工厂
 */
public final class PeerFactory {
    /**
     * The checks run in this order and the first matching type wins, so a class that passes more
     * than one test gets the earlier peer. Anything unmatched gets a plain ZComponentPeer, and
     * only the ZReport peer receives a typed target.
     */
    public static ZComponentPeer createPeer(ReportPanel parent, ZComponent target) {
        if (target instanceof ZReport) {
            return new ZReportPeer(parent, (ZReport) target);
        }
        if (target instanceof ZSection) {
            return new ZSectionPeer(parent, target);
        }
        if (target instanceof ZGroup) {
            return new ZGroupPeer(parent, target);
        }
        if (target instanceof ZLine) {
            return new ZLinePeer(parent, target);
        }
        if (target instanceof ZTable) {
            return new ZTablePeer(parent, target);
        }
        if (target instanceof ZBoxedInText) {
            return new ZBoxedInTextPeer(parent, target);
        }
        return new ZComponentPeer(parent, target);
    }
}
