package com.alsatec.designer.layer;

import com.alsatec.designer.ZComponentPeer;

public class StrategyFactory {

	static PointMover startEndMover, others;

	static {
		startEndMover = new StartEndMover();
		others = new GuidePointMover();
	}

	public StrategyFactory() {

	}

	/**
	 * Mode 0 gets the plain mover; every other mode, unknown ones included, shares one anchored
	 * mover.
	 */
	public static PointMover getStrategy(int mode) {
		if (mode == ZComponentPeer.CENTER) {
			return startEndMover;
		} else {
			return others;
		}
	}
}
