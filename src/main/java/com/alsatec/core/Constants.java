/*
 * Integer type codes, in which some names share a value (NONE and DEFAULT are 0, DETAIL and FOOTER
 * are 3), along with negative double markers and character and case defaults.
 */
package com.alsatec.core;

/**
 * 元素类型
 * 
 * 
 */
public interface Constants {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_BYTE = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_DETAIL = 3;
	public static final int TYPE_FOOTER = 3;

	/**
	 * The three double markers are distinct negatives, so an equality test can tell each one
	 * apart.
	 */
	public static final double UNSET_DOUBLE = -1.0D;

	public static final double AUTO_DOUBLE = -2.0D;

	public static final double DEFAULT_DOUBLE = -3.0D;

	public static final int CHAR_DEFAULT = 0;

	public static final int CASE_DEFAULT = 3;
}
