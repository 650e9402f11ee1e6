package com.alsatec.designer.interaction;

public class PositionerFactory {

	static PeerMover s0, others;

	static {
		s0 = new PlainMover();
		others = new AnchoredMover();
	}

	public PositionerFactory() {

	}

	/**
	 * Mode 0 gets the plain mover; every other mode, unknown ones included, shares one anchored
	 * mover.
	 */
	public static PeerMover forKind(int mode) {
		if (mode == 0) {
			return s0;
		} else {
			return others;
		}
	}
}
