/*
 * Integer constants shared through this interface: sequential IDs 0 to 50, single-bit flags, and
 * small groups of codes, values, kinds and options.
 */
package com.alsatec.designer;

/**
 * 整个Report Designer所有的常量
 */
public interface Constants {
	/**
	 * Plain sequential numbers equal to their suffix, running from 0 to 50.
	 */
	public static final int ID_0 = 0;
	public static final int ID_1 = 1;
	public static final int ID_2 = 2;
	public static final int ID_3 = 3;
	public static final int ID_4 = 4;
	public static final int ID_5 = 5;
	public static final int ID_6 = 6;
	public static final int ID_7 = 7;
	public static final int ID_8 = 8;
	public static final int ID_9 = 9;
	public static final int ID_10 = 10;
	public static final int ID_11 = 11;
	public static final int ID_12 = 12;
	public static final int ID_13 = 13;
	public static final int ID_14 = 14;
	public static final int ID_15 = 15;
	public static final int ID_16 = 16;
	public static final int ID_17 = 17;
	public static final int ID_18 = 18;
	public static final int ID_19 = 19;
	public static final int ID_20 = 20;
	public static final int ID_21 = 21;
	public static final int ID_22 = 22;
	public static final int ID_23 = 23;
	public static final int ID_24 = 24;
	public static final int ID_25 = 25;
	public static final int ID_26 = 26;
	public static final int ID_27 = 27;
	public static final int ID_28 = 28;
	public static final int ID_29 = 29;
	public static final int ID_30 = 30;
	public static final int ID_31 = 31;
	public static final int ID_32 = 32;
	public static final int ID_33 = 33;
	public static final int ID_34 = 34;
	public static final int ID_35 = 35;
	public static final int ID_36 = 36;
	public static final int ID_37 = 37;
	public static final int ID_38 = 38;
	public static final int ID_39 = 39;
	public static final int ID_40 = 40;
	public static final int ID_41 = 41;
	public static final int ID_42 = 42;
	public static final int ID_43 = 43;
	public static final int ID_44 = 44;
	public static final int ID_45 = 45;
	public static final int ID_46 = 46;
	public static final int ID_47 = 47;
	public static final int ID_48 = 48;
	public static final int ID_49 = 49;
	public static final int ID_50 = 50;
	/**
	 * Equals Integer.MAX_VALUE, 2147483647, the largest int.
	 */
	public static final int MAX_VALUE = Integer.MAX_VALUE;
	/**
	 * Each FLAG_ constant sets one distinct bit (1, 2, 4, 8, 16, 32, 64), so the flags combine
	 * with bitwise OR without overlap. For example, FLAG_2 | FLAG_8 is 10, and a test such as
	 * DataTreeUtil.hasFlag then finds either bit.
	 */
	public static final int FLAG_1 = 1 << 0;
	public static final int FLAG_2 = 1 << 1;
	public static final int FLAG_4 = 1 << 2;
	public static final int FLAG_8 = 1 << 3;
	public static final int FLAG_16 = 1 << 4;
	public static final int FLAG_32 = 1 << 5;
	public static final int FLAG_64 = 1 << 6;
	/**
	 * Each CODE_, VALUE_, KIND_ and OPTION_ constant equals the number in its name. The groups
	 * overlap, since KIND_1, OPTION_1, VALUE_1 and FLAG_1 are all 1, so an int alone does not show
	 * which group it came from.
	 */
	public static final int CODE_0 = 0;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int VALUE_3 = 3;
	public static final int VALUE_8 = 8;
	public static final int VALUE_1 = 1;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int OPTION_1 = 1;
	public static final int OPTION_2 = 2;
	public static final int OPTION_3 = 3;
	public static final int OPTION_4 = 4;
	public static final int OPTION_5 = 5;
	public static final int OPTION_6 = 6;
}
