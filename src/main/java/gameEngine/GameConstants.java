/*
 * Holds integer constants shared by the game engine: group and entry numbers, numbered series, id
 * values, per-group index values and the button ids of several screens. Most values equal the
 * number in their name. Several are derived from GameConstants2.IS_NARROW_SCREEN, so narrow and
 * wide layouts get different numbers. The class has no methods; besides plain literals it holds
 * one jagged int[][] table and a few values computed from other fields.
 */
package gameEngine;

/**
 * 游戏常量类
 */
public class GameConstants {

	/**
	 * The three header values are all 1, so code reading them cannot tell them apart by value.
	 */
	public static final int HEADER_FIRST = 1;
	public static final int HEADER_SECOND = 1;
	public static final int HEADER_THIRD = 1;
	/**
	 * GROUP_COUNT is 38, matching GROUP_0 through GROUP_37 declared below; keep it in step if a
	 * group is added or removed.
	 */
	public static final int GROUP_COUNT = 38;

	// 每个分组编号后紧跟该组内的条目编号
	public static final int GROUP_0 = 0;
	/**
	 * Entry numbers restart at 0 in every group, so GROUP_0_ENTRY_1 and GROUP_1_ENTRY_1 are both
	 * 1; an entry number only means something together with its group number.
	 */
	public static final int GROUP_0_ENTRY_0 = 0;
	public static final int GROUP_0_ENTRY_1 = 1;
	public static final int GROUP_0_ENTRY_2 = 2;
	/**
	 * Each GROUP_n equals n, so group numbers run 0 to 37 and can index an array of length
	 * GROUP_COUNT directly.
	 */
	public static final int GROUP_1 = 1;
	public static final int GROUP_1_ENTRY_0 = 0;
	public static final int GROUP_1_ENTRY_1 = 1;
	public static final int GROUP_2 = 2;
	public static final int GROUP_2_ENTRY_0 = 0;
	public static final int GROUP_3 = 3;
	public static final int GROUP_3_ENTRY_0 = 0;
	public static final int GROUP_4 = 4;
	public static final int GROUP_4_ENTRY_0 = 0;
	public static final int GROUP_4_ENTRY_1 = 1;
	public static final int GROUP_5 = 5;
	public static final int GROUP_5_ENTRY_0 = 0;
	public static final int GROUP_5_ENTRY_1 = 1;
	public static final int GROUP_6 = 6;
	public static final int GROUP_6_ENTRY_0 = 0;
	public static final int GROUP_7 = 7;
	public static final int GROUP_7_ENTRY_0 = 0;
	public static final int GROUP_7_ENTRY_1 = 1;
	public static final int GROUP_7_ENTRY_2 = 2;
	public static final int GROUP_8 = 8;
	public static final int GROUP_8_ENTRY_0 = 0;
	public static final int GROUP_8_ENTRY_1 = 1;
	public static final int GROUP_9 = 9;
	public static final int GROUP_9_ENTRY_0 = 0;
	public static final int GROUP_9_ENTRY_1 = 1;
	public static final int GROUP_10 = 10;
	public static final int GROUP_10_ENTRY_0 = 0;
	public static final int GROUP_10_ENTRY_1 = 1;
	public static final int GROUP_11 = 11;
	public static final int GROUP_11_ENTRY_0 = 0;
	public static final int GROUP_12 = 12;
	public static final int GROUP_12_ENTRY_0 = 0;
	public static final int GROUP_13 = 13;
	public static final int GROUP_13_ENTRY_0 = 0;
	public static final int GROUP_13_ENTRY_1 = 1;
	public static final int GROUP_13_ENTRY_2 = 2;
	public static final int GROUP_14 = 14;
	public static final int GROUP_14_ENTRY_0 = 0;
	public static final int GROUP_15 = 15;
	public static final int GROUP_15_ENTRY_0 = 0;
	public static final int GROUP_16 = 16;
	public static final int GROUP_16_ENTRY_0 = 0;
	public static final int GROUP_17 = 17;
	public static final int GROUP_17_ENTRY_0 = 0;
	public static final int GROUP_17_ENTRY_1 = 1;
	public static final int GROUP_17_ENTRY_2 = 2;
	public static final int GROUP_17_ENTRY_3 = 3;
	public static final int GROUP_17_ENTRY_4 = 4;
	/**
	 * Group 18 has the most entries, six numbered 0 to 5, and group 17 has five; 26 of the 38
	 * groups have only one or two entries.
	 */
	public static final int GROUP_18 = 18;
	public static final int GROUP_18_ENTRY_0 = 0;
	public static final int GROUP_18_ENTRY_1 = 1;
	public static final int GROUP_18_ENTRY_2 = 2;
	public static final int GROUP_18_ENTRY_3 = 3;
	public static final int GROUP_18_ENTRY_4 = 4;
	public static final int GROUP_18_ENTRY_5 = 5;
	public static final int GROUP_19 = 19;
	public static final int GROUP_19_ENTRY_0 = 0;
	public static final int GROUP_19_ENTRY_1 = 1;
	public static final int GROUP_20 = 20;
	public static final int GROUP_20_ENTRY_0 = 0;
	public static final int GROUP_20_ENTRY_1 = 1;
	public static final int GROUP_21 = 21;
	public static final int GROUP_21_ENTRY_0 = 0;
	public static final int GROUP_22 = 22;
	public static final int GROUP_22_ENTRY_0 = 0;
	public static final int GROUP_23 = 23;
	public static final int GROUP_23_ENTRY_0 = 0;
	public static final int GROUP_24 = 24;
	public static final int GROUP_24_ENTRY_0 = 0;
	public static final int GROUP_24_ENTRY_1 = 1;
	public static final int GROUP_24_ENTRY_2 = 2;
	public static final int GROUP_24_ENTRY_3 = 3;
	public static final int GROUP_25 = 25;
	public static final int GROUP_25_ENTRY_0 = 0;
	public static final int GROUP_26 = 26;
	public static final int GROUP_26_ENTRY_0 = 0;
	public static final int GROUP_27 = 27;
	public static final int GROUP_27_ENTRY_0 = 0;
	public static final int GROUP_28 = 28;
	public static final int GROUP_28_ENTRY_0 = 0;
	public static final int GROUP_29 = 29;
	public static final int GROUP_29_ENTRY_0 = 0;
	public static final int GROUP_29_ENTRY_1 = 1;
	public static final int GROUP_29_ENTRY_2 = 2;
	public static final int GROUP_29_ENTRY_3 = 3;
	public static final int GROUP_30 = 30;
	public static final int GROUP_30_ENTRY_0 = 0;
	public static final int GROUP_30_ENTRY_1 = 1;
	public static final int GROUP_30_ENTRY_2 = 2;
	public static final int GROUP_30_ENTRY_3 = 3;
	public static final int GROUP_31 = 31;
	public static final int GROUP_31_ENTRY_0 = 0;
	public static final int GROUP_31_ENTRY_1 = 1;
	public static final int GROUP_31_ENTRY_2 = 2;
	public static final int GROUP_31_ENTRY_3 = 3;
	public static final int GROUP_32 = 32;
	public static final int GROUP_32_ENTRY_0 = 0;
	public static final int GROUP_32_ENTRY_1 = 1;
	public static final int GROUP_32_ENTRY_2 = 2;
	public static final int GROUP_32_ENTRY_3 = 3;
	public static final int GROUP_33 = 33;
	public static final int GROUP_33_ENTRY_0 = 0;
	public static final int GROUP_34 = 34;
	public static final int GROUP_34_ENTRY_0 = 0;
	public static final int GROUP_35 = 35;
	public static final int GROUP_35_ENTRY_0 = 0;
	public static final int GROUP_35_ENTRY_1 = 1;
	public static final int GROUP_35_ENTRY_2 = 2;
	public static final int GROUP_36 = 36;
	public static final int GROUP_36_ENTRY_0 = 0;
	public static final int GROUP_36_ENTRY_1 = 1;
	public static final int GROUP_36_ENTRY_2 = 2;
	public static final int GROUP_37 = 37;
	/**
	 * GROUP_37 is the last group and has a single entry; GROUP_37 + 1 equals GROUP_COUNT.
	 */
	public static final int GROUP_37_ENTRY_0 = 0;

	/**
	 * FIRST_SERIES runs 0 to 8, nine values each equal to its suffix. The series overlap in value,
	 * so FIRST_SERIES_3, SECOND_SERIES_3 and THIRD_SERIES_3 are all 3.
	 */
	public static final int FIRST_SERIES_0 = 0;
	public static final int FIRST_SERIES_1 = 1;
	public static final int FIRST_SERIES_2 = 2;
	public static final int FIRST_SERIES_3 = 3;
	public static final int FIRST_SERIES_4 = 4;
	public static final int FIRST_SERIES_5 = 5;
	public static final int FIRST_SERIES_6 = 6;
	public static final int FIRST_SERIES_7 = 7;
	public static final int FIRST_SERIES_8 = 8;

	/**
	 * SECOND_SERIES runs 0 to 13, fourteen values with no gaps.
	 */
	public static final int SECOND_SERIES_0 = 0;
	public static final int SECOND_SERIES_1 = 1;
	public static final int SECOND_SERIES_2 = 2;
	public static final int SECOND_SERIES_3 = 3;
	public static final int SECOND_SERIES_4 = 4;
	public static final int SECOND_SERIES_5 = 5;
	public static final int SECOND_SERIES_6 = 6;
	public static final int SECOND_SERIES_7 = 7;
	public static final int SECOND_SERIES_8 = 8;
	public static final int SECOND_SERIES_9 = 9;
	public static final int SECOND_SERIES_10 = 10;
	public static final int SECOND_SERIES_11 = 11;
	public static final int SECOND_SERIES_12 = 12;
	public static final int SECOND_SERIES_13 = 13;

	/**
	 * THIRD_SERIES runs 0 to 99 with no gaps, one hundred values; a loop from 0 up to
	 * THIRD_SERIES_99 inclusive visits each of them once.
	 */
	public static final int THIRD_SERIES_0 = 0;
	public static final int THIRD_SERIES_1 = 1;
	public static final int THIRD_SERIES_2 = 2;
	public static final int THIRD_SERIES_3 = 3;
	public static final int THIRD_SERIES_4 = 4;
	public static final int THIRD_SERIES_5 = 5;
	public static final int THIRD_SERIES_6 = 6;
	public static final int THIRD_SERIES_7 = 7;
	public static final int THIRD_SERIES_8 = 8;
	public static final int THIRD_SERIES_9 = 9;
	public static final int THIRD_SERIES_10 = 10;
	public static final int THIRD_SERIES_11 = 11;
	public static final int THIRD_SERIES_12 = 12;
	public static final int THIRD_SERIES_13 = 13;
	public static final int THIRD_SERIES_14 = 14;
	public static final int THIRD_SERIES_15 = 15;
	public static final int THIRD_SERIES_16 = 16;
	public static final int THIRD_SERIES_17 = 17;
	public static final int THIRD_SERIES_18 = 18;
	public static final int THIRD_SERIES_19 = 19;
	public static final int THIRD_SERIES_20 = 20;
	public static final int THIRD_SERIES_21 = 21;
	public static final int THIRD_SERIES_22 = 22;
	public static final int THIRD_SERIES_23 = 23;
	public static final int THIRD_SERIES_24 = 24;
	public static final int THIRD_SERIES_25 = 25;
	public static final int THIRD_SERIES_26 = 26;
	public static final int THIRD_SERIES_27 = 27;
	public static final int THIRD_SERIES_28 = 28;
	public static final int THIRD_SERIES_29 = 29;
	public static final int THIRD_SERIES_30 = 30;
	public static final int THIRD_SERIES_31 = 31;
	public static final int THIRD_SERIES_32 = 32;
	public static final int THIRD_SERIES_33 = 33;
	public static final int THIRD_SERIES_34 = 34;
	public static final int THIRD_SERIES_35 = 35;
	public static final int THIRD_SERIES_36 = 36;
	public static final int THIRD_SERIES_37 = 37;
	public static final int THIRD_SERIES_38 = 38;
	public static final int THIRD_SERIES_39 = 39;
	public static final int THIRD_SERIES_40 = 40;
	public static final int THIRD_SERIES_41 = 41;
	public static final int THIRD_SERIES_42 = 42;
	public static final int THIRD_SERIES_43 = 43;
	public static final int THIRD_SERIES_44 = 44;
	public static final int THIRD_SERIES_45 = 45;
	public static final int THIRD_SERIES_46 = 46;
	public static final int THIRD_SERIES_47 = 47;
	public static final int THIRD_SERIES_48 = 48;
	public static final int THIRD_SERIES_49 = 49;
	public static final int THIRD_SERIES_50 = 50;
	public static final int THIRD_SERIES_51 = 51;
	public static final int THIRD_SERIES_52 = 52;
	public static final int THIRD_SERIES_53 = 53;
	public static final int THIRD_SERIES_54 = 54;
	public static final int THIRD_SERIES_55 = 55;
	public static final int THIRD_SERIES_56 = 56;
	public static final int THIRD_SERIES_57 = 57;
	public static final int THIRD_SERIES_58 = 58;
	public static final int THIRD_SERIES_59 = 59;
	public static final int THIRD_SERIES_60 = 60;
	public static final int THIRD_SERIES_61 = 61;
	public static final int THIRD_SERIES_62 = 62;
	public static final int THIRD_SERIES_63 = 63;
	public static final int THIRD_SERIES_64 = 64;
	public static final int THIRD_SERIES_65 = 65;
	public static final int THIRD_SERIES_66 = 66;
	public static final int THIRD_SERIES_67 = 67;
	public static final int THIRD_SERIES_68 = 68;
	public static final int THIRD_SERIES_69 = 69;
	public static final int THIRD_SERIES_70 = 70;
	public static final int THIRD_SERIES_71 = 71;
	public static final int THIRD_SERIES_72 = 72;
	public static final int THIRD_SERIES_73 = 73;
	public static final int THIRD_SERIES_74 = 74;
	public static final int THIRD_SERIES_75 = 75;
	public static final int THIRD_SERIES_76 = 76;
	public static final int THIRD_SERIES_77 = 77;
	public static final int THIRD_SERIES_78 = 78;
	public static final int THIRD_SERIES_79 = 79;
	public static final int THIRD_SERIES_80 = 80;
	public static final int THIRD_SERIES_81 = 81;
	public static final int THIRD_SERIES_82 = 82;
	public static final int THIRD_SERIES_83 = 83;
	public static final int THIRD_SERIES_84 = 84;
	public static final int THIRD_SERIES_85 = 85;
	public static final int THIRD_SERIES_86 = 86;
	public static final int THIRD_SERIES_87 = 87;
	public static final int THIRD_SERIES_88 = 88;
	public static final int THIRD_SERIES_89 = 89;
	public static final int THIRD_SERIES_90 = 90;
	public static final int THIRD_SERIES_91 = 91;
	public static final int THIRD_SERIES_92 = 92;
	public static final int THIRD_SERIES_93 = 93;
	public static final int THIRD_SERIES_94 = 94;
	public static final int THIRD_SERIES_95 = 95;
	public static final int THIRD_SERIES_96 = 96;
	public static final int THIRD_SERIES_97 = 97;
	public static final int THIRD_SERIES_98 = 98;
	public static final int THIRD_SERIES_99 = 99;

	/**
	 * FOURTH_SERIES runs 0 to 42 with no gaps, forty-three values.
	 */
	public static final int FOURTH_SERIES_0 = 0;
	public static final int FOURTH_SERIES_1 = 1;
	public static final int FOURTH_SERIES_2 = 2;
	public static final int FOURTH_SERIES_3 = 3;
	public static final int FOURTH_SERIES_4 = 4;
	public static final int FOURTH_SERIES_5 = 5;
	public static final int FOURTH_SERIES_6 = 6;
	public static final int FOURTH_SERIES_7 = 7;
	public static final int FOURTH_SERIES_8 = 8;
	public static final int FOURTH_SERIES_9 = 9;
	public static final int FOURTH_SERIES_10 = 10;
	public static final int FOURTH_SERIES_11 = 11;
	public static final int FOURTH_SERIES_12 = 12;
	public static final int FOURTH_SERIES_13 = 13;
	public static final int FOURTH_SERIES_14 = 14;
	public static final int FOURTH_SERIES_15 = 15;
	public static final int FOURTH_SERIES_16 = 16;
	public static final int FOURTH_SERIES_17 = 17;
	public static final int FOURTH_SERIES_18 = 18;
	public static final int FOURTH_SERIES_19 = 19;
	public static final int FOURTH_SERIES_20 = 20;
	public static final int FOURTH_SERIES_21 = 21;
	public static final int FOURTH_SERIES_22 = 22;
	public static final int FOURTH_SERIES_23 = 23;
	public static final int FOURTH_SERIES_24 = 24;
	public static final int FOURTH_SERIES_25 = 25;
	public static final int FOURTH_SERIES_26 = 26;
	public static final int FOURTH_SERIES_27 = 27;
	public static final int FOURTH_SERIES_28 = 28;
	public static final int FOURTH_SERIES_29 = 29;
	public static final int FOURTH_SERIES_30 = 30;
	public static final int FOURTH_SERIES_31 = 31;
	public static final int FOURTH_SERIES_32 = 32;
	public static final int FOURTH_SERIES_33 = 33;
	public static final int FOURTH_SERIES_34 = 34;
	public static final int FOURTH_SERIES_35 = 35;
	public static final int FOURTH_SERIES_36 = 36;
	public static final int FOURTH_SERIES_37 = 37;
	public static final int FOURTH_SERIES_38 = 38;
	public static final int FOURTH_SERIES_39 = 39;
	public static final int FOURTH_SERIES_40 = 40;
	public static final int FOURTH_SERIES_41 = 41;
	public static final int FOURTH_SERIES_42 = 42;

	/**
	 * Each ID_n holds n. The block is not in numeric order, since ID_34 sits between ID_6 and
	 * ID_7. It also skips numbers such as 31, 32, 38 to 43 and 55 to 59, so a range test over
	 * these names can admit values that have no named id.
	 */
	public final static int ID_0 = 0;
	public final static int ID_1 = 1;
	public final static int ID_2 = 2;
	public final static int ID_3 = 3;
	/**
	 * ID_3_ALIAS has the same value as ID_3. A switch cannot list both as separate cases, because
	 * duplicate case labels do not compile.
	 */
	public final static int ID_3_ALIAS = 3;
	public final static int ID_4 = 4;
	public final static int ID_5 = 5;
	public final static int ID_6 = 6;
	public final static int ID_34 = 34;
	public final static int ID_7 = 7;
	public final static int ID_8 = 8;
	public final static int ID_9 = 9;
	public final static int ID_10 = 10;
	public final static int ID_11 = 11;
	public final static int ID_12 = 12;
	public final static int ID_13 = 13;
	public final static int ID_14 = 14;
	public final static int ID_15 = 15;
	public final static int ID_16 = 16;
	public final static int ID_17 = 17;
	public final static int ID_18 = 18;
	public final static int ID_19 = 19;
	public final static int ID_20 = 20;
	public final static int ID_21 = 21;
	public final static int ID_22 = 22;
	public final static int ID_23 = 23;

	public final static int ID_24 = 24;
	public final static int ID_25 = 25;
	public final static int ID_26 = 26;
	public final static int ID_27 = 27;
	public final static int ID_28 = 28;
	public final static int ID_29 = 29;
	/**
	 * ID_30 is declared further down beside ID_4_ALIAS, so ID_24 to ID_33 here are not a
	 * contiguous run.
	 */
	public final static int ID_33 = 33;

	// Groups of related ids
	public final static int[][] groupTable = 
		{
			{7, 19},
			{8, 22, 23},
			{9, 24, 25, 17},
			{10},
			{11},
			{12},
			{13},
			{14},
			{15},
		};

	/**
	 * ID_35_ALIAS repeats 35, the same value as ID_35, and the same switch restriction applies.
	 */
	public final static int ID_35 = 35;
	public final static int ID_35_ALIAS = 35;
	public final static int ID_36 = 36;
	public final static int ID_37 = 37;
	/**
	 * Narrow screens get 5 and others 6. SCREEN_DEPENDENT_VALUE_NEXT below is always one greater,
	 * 6 or 7, so the pair stays adjacent in both layouts.
	 */
	public final static int SCREEN_DEPENDENT_VALUE = GameConstants2.IS_NARROW_SCREEN ? 5 : 6;
	public final static int SCREEN_DEPENDENT_VALUE_NEXT = GameConstants2.IS_NARROW_SCREEN ? 6 : 7;
	public final static int ID_44 = 44;
	public final static int ID_45 = 45;
	public final static int ID_46 = 46;
	public final static int ID_47 = 47;
	public final static int ID_48 = 48;
	public final static int ID_49 = 49;
	public final static int ID_50 = 50;
	/**
	 * ID_50_ALIAS equals ID_50, so comparisons against either name match the same id.
	 */
	public final static int ID_50_ALIAS = 50;
	public final static int ID_51 = 51;
	public final static int ID_52 = 52;
	public final static int ID_53 = 53;
	public final static int ID_54 = 54;

	/**
	 * ID_60 to ID_64 run consecutively, so id >= ID_60 && id <= ID_64 covers exactly these five
	 * values.
	 */
	public final static int ID_60 = 60;
	public final static int ID_61 = 61;
	public final static int ID_62 = 62;
	public final static int ID_63 = 63;
	public final static int ID_64 = 64;
	/**
	 * ID_4_ALIAS equals ID_4 even though it is declared far from it.
	 */
	public final static int ID_4_ALIAS = 4;
	public final static int ID_30 = 30;
	public final static int ID_68 = 68;
	public final static int ID_69 = 69;
	public final static int ID_70 = 70;
	/**
	 * ID_110 to ID_112 are the largest ids in this class and follow directly after one another.
	 */
	public final static int ID_110 = 110;
	public final static int ID_111 = 111;
	public final static int ID_112 = 112;

	/**
	 * Each GROUP_n_INDEX_m holds m, whatever n is, so equal suffixes from different groups compare
	 * equal. Only the listed positions are named; group 4, for instance, names 3, 4, 10 and 12 and
	 * nothing between.
	 */
	public final static int GROUP_1_INDEX_2 = 2;
	public final static int GROUP_1_INDEX_3 = 3;
	public final static int GROUP_1_INDEX_4 = 4;
	public final static int GROUP_2_INDEX_2 = 2;
	public final static int GROUP_2_INDEX_3 = 3;
	public final static int GROUP_2_INDEX_4 = 4;
	public final static int GROUP_2_INDEX_5 = 5;
	public final static int GROUP_2_INDEX_6 = 6;
	public final static int GROUP_2_INDEX_7 = 7;
	public final static int GROUP_3_INDEX_2 = 2;
	public final static int GROUP_3_INDEX_5 = 5;
	public final static int GROUP_4_INDEX_3 = 3;
	public final static int GROUP_4_INDEX_4 = 4;

	public final static int GROUP_4_INDEX_10 = 10;
	public final static int GROUP_4_INDEX_12 = 12;
	public final static int GROUP_5_INDEX_10 = 10;
	public final static int GROUP_6_INDEX_2 = 2;
	public final static int GROUP_6_INDEX_3 = 3;
	public final static int GROUP_6_INDEX_4 = 4;
	public final static int GROUP_6_INDEX_5 = 5;
	public final static int GROUP_6_INDEX_6 = 6;
	public final static int GROUP_6_INDEX_7 = 7;
	public final static int GROUP_6_INDEX_8 = 8;
	public final static int GROUP_7_INDEX_3 = 3;
	public final static int GROUP_7_INDEX_4 = 4;
	public final static int GROUP_7_INDEX_5 = 5;
	public final static int GROUP_7_INDEX_7 = 7;
	public final static int GROUP_7_INDEX_8 = 8;
	public final static int GROUP_8_INDEX_2 = 2;
	public final static int GROUP_8_INDEX_3 = 3;
	public final static int GROUP_8_INDEX_4 = 4;
	public final static int GROUP_9_INDEX_2 = 2;
	public final static int GROUP_9_INDEX_3 = 3;
	public final static int GROUP_10_INDEX_2 = 2;
	public final static int GROUP_10_INDEX_3 = 3;
	public final static int GROUP_10_INDEX_4 = 4;
	public final static int GROUP_10_INDEX_5 = 5;
	public final static int GROUP_10_INDEX_6 = 6;
	public final static int GROUP_10_INDEX_12 = 12;
	public final static int GROUP_10_INDEX_19 = 19;
	public final static int GROUP_10_INDEX_20 = 20;
	public final static int GROUP_10_INDEX_21 = 21;
	public final static int GROUP_10_INDEX_22 = 22;
	public final static int GROUP_11_INDEX_2 = 2;
	public final static int GROUP_11_INDEX_3 = 3;
	public final static int GROUP_11_INDEX_4 = 4;
	public final static int GROUP_11_INDEX_5 = 5;
	public final static int GROUP_12_INDEX_2 = 2;
	public final static int GROUP_12_INDEX_3 = 3;
	public final static int GROUP_12_INDEX_4 = 4;
	public final static int GROUP_12_INDEX_5 = 5;
	public final static int GROUP_13_INDEX_3 = 3;
	public final static int GROUP_13_INDEX_4 = 4;
	public final static int GROUP_13_INDEX_5 = 5;
	public final static int GROUP_14_INDEX_2 = 2;
	public final static int GROUP_15_INDEX_2 = 2;
	public final static int GROUP_15_INDEX_3 = 3;
	public final static int GROUP_15_INDEX_4 = 4;
	public final static int GROUP_15_INDEX_5 = 5;
	public final static int GROUP_15_INDEX_6 = 6;
	public final static int GROUP_16_INDEX_4 = 4;
	public final static int GROUP_16_INDEX_10 = 10;
	public final static int GROUP_17_INDEX_4 = 4;
	public final static int GROUP_17_INDEX_14 = 14;
	public final static int GROUP_18_INDEX_4 = 4;
	public final static int GROUP_19_INDEX_2 = 2;
	public final static int GROUP_19_INDEX_3 = 3;
	public final static int GROUP_19_INDEX_4 = 4;
	public final static int GROUP_19_INDEX_5 = 5;
	public final static int GROUP_19_INDEX_6 = 6;
	public final static int GROUP_20_INDEX_3 = 3;
	public final static int GROUP_21_INDEX_2 = 2;
	public final static int GROUP_22_INDEX_2 = 2;
	public final static int GROUP_22_INDEX_4 = 4;
	public final static int GROUP_22_INDEX_10 = 10;
	public final static int GROUP_22_INDEX_11 = 11;
	public final static int GROUP_23_INDEX_2 = 2;
	public final static int GROUP_24_INDEX_2 = 2;
	public final static int GROUP_24_INDEX_4 = 4;
	public final static int GROUP_25_INDEX_2 = 2;
	public final static int GROUP_25_INDEX_4 = 4;
	public final static int GROUP_25_INDEX_6 = 6;
	public final static int GROUP_25_INDEX_7 = 7;
	public final static int GROUP_25_INDEX_8 = 8;
	public final static int GROUP_25_INDEX_9 = 9;
	public final static int GROUP_25_INDEX_10 = 10;
	public final static int GROUP_25_INDEX_11 = 11;
	public final static int GROUP_25_INDEX_12 = 12;
	public final static int GROUP_26_INDEX_7 = 7;
	public final static int GROUP_27_INDEX_7 = 7;
	public final static int GROUP_28_INDEX_7 = 7;
	public final static int GROUP_29_INDEX_2 = 2;
	public final static int GROUP_30_INDEX_2 = 2;
	public final static int GROUP_30_INDEX_4 = 4;
	public final static int GROUP_30_INDEX_10 = 10;
	public final static int GROUP_30_INDEX_11 = 11;
	public final static int GROUP_31_INDEX_2 = 2;
	public final static int GROUP_31_INDEX_3 = 3;
	public final static int GROUP_31_INDEX_4 = 4;
	public final static int GROUP_31_INDEX_5 = 5;
	public final static int GROUP_32_INDEX_2 = 2;
	public final static int GROUP_32_INDEX_4 = 4;
	public final static int GROUP_32_INDEX_6 = 6;
	public final static int GROUP_33_INDEX_4 = 4;
	public final static int GROUP_33_INDEX_10 = 10;
	public final static int GROUP_33_INDEX_11 = 11;
	public final static int GROUP_34_INDEX_2 = 2;
	public final static int GROUP_34_INDEX_4 = 4;
	public final static int GROUP_34_INDEX_6 = 6;
	public final static int GROUP_34_INDEX_10 = 10;
	public final static int GROUP_34_INDEX_14 = 14;
	public final static int GROUP_34_INDEX_18 = 18;
	public final static int GROUP_34_INDEX_19 = 19;
	public final static int GROUP_34_INDEX_20 = 20;
	public final static int GROUP_34_INDEX_21 = 21;
	public final static int GROUP_35_INDEX_2 = 2;
	public final static int GROUP_35_INDEX_3 = 3;
	public final static int GROUP_35_INDEX_4 = 4;
	public final static int GROUP_35_INDEX_5 = 5;
	public final static int GROUP_35_INDEX_6 = 6;
	public final static int GROUP_35_INDEX_7 = 7;
	public final static int GROUP_35_INDEX_8 = 8;
	public final static int GROUP_35_INDEX_9 = 9;
	public final static int GROUP_36_INDEX_2 = 2;
	/**
	 * The base is 3 on narrow screens and 7 otherwise. DERIVED is base * 2 + 9, giving 15 narrow
	 * or 23 wide, and DERIVED_PLUS_1 is 16 or 24.
	 */
	public final static int GROUP_36_BASE = GameConstants2.IS_NARROW_SCREEN ? 3 : 7;
	/**
	 * Static fields are initialized top to bottom, and a forward reference by simple name does not
	 * compile. Each derived value must therefore stay below the fields it is computed from.
	 */
	public final static int GROUP_36_DERIVED = GROUP_36_BASE * 2 + 9;
	public final static int GROUP_36_DERIVED_PLUS_1 = GROUP_36_DERIVED + 1;
	public final static int GROUP_37_INDEX_2 = 2;
	public final static int GROUP_37_INDEX_3 = 3;
	public final static int GROUP_37_INDEX_4 = 4;
	public final static int GROUP_38_INDEX_2 = 2;
	public final static int GROUP_38_INDEX_3 = 3;
	public final static int GROUP_38_INDEX_4 = 4;
	public final static int GROUP_38_INDEX_5 = 5;
	public final static int GROUP_38_INDEX_9 = 9;
	public final static int GROUP_39_INDEX_3 = 3;
	public final static int GROUP_40_INDEX_2 = 2;
	public final static int GROUP_41_INDEX_2 = 2;
	public final static int GROUP_41_INDEX_3 = 3;
	public final static int GROUP_41_INDEX_4 = 4;
	public final static int GROUP_41_INDEX_5 = 5;
	public final static int GROUP_41_INDEX_9 = 9;
	public final static int GROUP_42_INDEX_3 = 3;
	public final static int GROUP_43_INDEX_2 = 2;
	public final static int GROUP_43_INDEX_3 = 3;
	public final static int GROUP_43_INDEX_4 = 4;
	public final static int GROUP_44_INDEX_4 = 4;
	public final static int GROUP_45_INDEX_2 = 2;
	public final static int GROUP_45_INDEX_4 = 4;
	public final static int GROUP_46_INDEX_2 = 2;
	public final static int GROUP_46_INDEX_3 = 3;
	public final static int GROUP_46_INDEX_4 = 4;
	public final static int GROUP_46_INDEX_5 = 5;
	public final static int GROUP_46_INDEX_6 = 6;
	public final static int GROUP_47_INDEX_2 = 2;
	public final static int GROUP_47_INDEX_3 = 3;
	public final static int GROUP_47_INDEX_4 = 4;
	public final static int GROUP_47_INDEX_5 = 5;
	public final static int GROUP_47_INDEX_6 = 6;
	public final static int GROUP_48_INDEX_2 = 2;
	public final static int GROUP_49_INDEX_2 = 2;
	public final static int GROUP_49_INDEX_3 = 3;
	public final static int GROUP_50_INDEX_2 = 2;
	public final static int GROUP_51_INDEX_2 = 2;
	public final static int GROUP_51_INDEX_3 = 3;
	public final static int GROUP_51_INDEX_4 = 4;
	public final static int GROUP_51_INDEX_5 = 5;
	public final static int GROUP_51_INDEX_10 = 10;
	public final static int GROUP_52_INDEX_3 = 3;
	public final static int GROUP_53_INDEX_3 = 3;
	public final static int GROUP_53_INDEX_6 = 6;
	public final static int GROUP_53_INDEX_7 = 7;
	public final static int GROUP_53_INDEX_8 = 8;
	public final static int GROUP_54_INDEX_3 = 3;
	public final static int GROUP_55_INDEX_3 = 3;
	public final static int GROUP_55_INDEX_6 = 6;
	public final static int GROUP_56_INDEX_3 = 3;
	public final static int GROUP_56_INDEX_9 = 9;
	public final static int GROUP_57_INDEX_3 = 3;
	public final static int GROUP_57_INDEX_4 = 4;
	public final static int GROUP_57_INDEX_7 = 7;
	public final static int GROUP_57_INDEX_8 = 8;
	public final static int GROUP_57_INDEX_9 = 9;
	public final static int GROUP_57_INDEX_10 = 10;
	public final static int GROUP_57_INDEX_11 = 11;
	public final static int GROUP_57_INDEX_12 = 12;
	public final static int GROUP_58_INDEX_2 = 2;
	public final static int GROUP_58_INDEX_3 = 3;
	public final static int GROUP_58_INDEX_4 = 4;
	public final static int GROUP_59_INDEX_2 = 2;
	public final static int GROUP_59_INDEX_3 = 3;
	public final static int GROUP_60_INDEX_3 = 3;
	public final static int GROUP_60_INDEX_6 = 6;
	public final static int GROUP_60_INDEX_7 = 7;
	public final static int GROUP_60_INDEX_8 = 8;
	public final static int GROUP_60_INDEX_9 = 9;
	public final static int GROUP_61_INDEX_3 = 3;
	public final static int GROUP_62_INDEX_2 = 2;
	/**
	 * The base is 3 narrow or 6 wide. base * 2 + 3 gives 9 or 15, and the two PLUS fields follow
	 * as 10 and 11, or 16 and 17.
	 */
	public final static int GROUP_62_BASE = GameConstants2.IS_NARROW_SCREEN ? 3 : 6;
	public final static int GROUP_62_DERIVED = GROUP_62_BASE * 2 + 3;
	public final static int GROUP_62_DERIVED_PLUS_1 = GROUP_62_DERIVED + 1;
	public final static int GROUP_62_DERIVED_PLUS_2 = GROUP_62_DERIVED_PLUS_1 + 1;
	public final static int GROUP_63_INDEX_2 = 2;
	public final static int GROUP_63_INDEX_3 = 3;
	public final static int GROUP_63_INDEX_4 = 4;
	public final static int GROUP_63_INDEX_5 = 5;
	/**
	 * These group 64 fields are not final, so any class can reassign them. DERIVED is computed
	 * once at class initialization as 2 * 3 + 5 = 11, followed by 12 and 13. Later writes to BASE
	 * or MULTIPLIER do not update the derived values.
	 */
	public static int GROUP_64_BASE = 2;
	public static int GROUP_64_MULTIPLIER = 3;
	public static int GROUP_64_DERIVED = GROUP_64_BASE * GROUP_64_MULTIPLIER + 5;
	public static int GROUP_64_DERIVED_PLUS_1 = GROUP_64_DERIVED + 1;
	public static int GROUP_64_DERIVED_PLUS_2 = GROUP_64_DERIVED_PLUS_1 + 1;
	public final static int GROUP_65_INDEX_4 = 4;
	public final static int GROUP_65_INDEX_5 = 5;
	public final static int GROUP_66_INDEX_5 = 5;
	public final static int GROUP_66_INDEX_10 = 10;
	public final static int GROUP_67_INDEX_3 = 3;
	public final static int GROUP_67_INDEX_13 = 13;
	public final static int GROUP_67_INDEX_14 = 14;
	public final static int GROUP_68_INDEX_2 = 2;
	public final static int GROUP_68_INDEX_5 = 5;
	public final static int GROUP_68_INDEX_7 = 7;
	public final static int GROUP_69_INDEX_2 = 2;
	/**
	 * Also non-final. DERIVED is 5 * 2 + 7 = 17 and DERIVED_PLUS_1 is 18, both fixed when the
	 * class initializes, whatever BASE is set to later.
	 */
	public static int GROUP_69_BASE = 5;
	public static int GROUP_69_DERIVED = GROUP_69_BASE * 2 + 7;
	public static int GROUP_69_DERIVED_PLUS_1 = GROUP_69_DERIVED + 1;
	public final static int GROUP_70_INDEX_2 = 2;
	public final static int GROUP_70_INDEX_5 = 5;
	public final static int GROUP_70_INDEX_7 = 7;
	public final static int GROUP_70_INDEX_8 = 8;
	public final static int GROUP_70_INDEX_9 = 9;
	public final static int GROUP_70_INDEX_10 = 10;
	public final static int GROUP_70_INDEX_11 = 11;
	public final static int GROUP_71_INDEX_2 = 2;
	public final static int GROUP_71_INDEX_3 = 3;
	public final static int GROUP_71_INDEX_5 = 5;
	public final static int GROUP_71_INDEX_6 = 6;
	public final static int GROUP_71_INDEX_7 = 7;
	public final static int GROUP_71_INDEX_8 = 8;
	public final static int GROUP_71_INDEX_9 = 9;
	public final static int GROUP_72_INDEX_2 = 2;
	public final static int GROUP_72_INDEX_3 = 3;
	public final static int GROUP_72_INDEX_4 = 4;
	public final static int GROUP_72_INDEX_5 = 5;
	public final static int GROUP_72_INDEX_6 = 6;
	public final static int GROUP_73_INDEX_2 = 2;
	public final static int GROUP_73_INDEX_3 = 3;
	public final static int GROUP_73_INDEX_4 = 4;
	public final static int GROUP_73_INDEX_5 = 5;
	public final static int GROUP_73_INDEX_6 = 6;
	public final static int GROUP_74_INDEX_2 = 2;
	public final static int GROUP_74_INDEX_3 = 3;
	public final static int GROUP_74_INDEX_4 = 4;
	public final static int GROUP_74_INDEX_5 = 5;
	public final static int GROUP_74_INDEX_6 = 6;
	public final static int GROUP_74_INDEX_7 = 7;
	public final static int GROUP_74_INDEX_8 = 8;
	public final static int GROUP_74_INDEX_9 = 9;
	public final static int GROUP_74_INDEX_10 = 10;
	public final static int GROUP_74_INDEX_11 = 11;
	public final static int GROUP_74_INDEX_12 = 12;
	public final static int GROUP_75_INDEX_6 = 6;
	public final static int GROUP_75_INDEX_7 = 7;
	public final static int GROUP_75_INDEX_8 = 8;
	public final static int GROUP_75_INDEX_9 = 9;
	public final static int GROUP_75_INDEX_10 = 10;
	public final static int GROUP_76_INDEX_5 = 5;
	public final static int GROUP_76_INDEX_15 = 15;
	public final static int GROUP_77_INDEX_6 = 6;
	public final static int GROUP_77_INDEX_7 = 7;
	public final static int GROUP_77_INDEX_8 = 8;
	public final static int GROUP_77_INDEX_9 = 9;
	public final static int GROUP_78_INDEX_2 = 2;
	public final static int GROUP_78_INDEX_5 = 5;
	public final static int GROUP_78_INDEX_7 = 7;
	public final static int GROUP_79_INDEX_5 = 5;
	public final static int GROUP_79_INDEX_12 = 12;
	public final static int GROUP_79_INDEX_13 = 13;
	public final static int GROUP_79_INDEX_14 = 14;
	public final static int GROUP_80_INDEX_2 = 2;
	public final static int GROUP_80_INDEX_3 = 3;
	public final static int GROUP_80_INDEX_20 = 20;
	public final static int GROUP_80_INDEX_21 = 21;
	public final static int GROUP_81_INDEX_2 = 2;
	public final static int GROUP_81_INDEX_4 = 4;
	public final static int GROUP_81_INDEX_6 = 6;
	public final static int GROUP_81_INDEX_7 = 7;
	public final static int GROUP_81_INDEX_8 = 8;
	public final static int GROUP_82_INDEX_2 = 2;
	/**
	 * Here the narrow base, 5, is larger than the wide one, 4. DERIVED adds 2, so the three values
	 * are 7, 8 and 9 narrow, or 6, 7 and 8 wide.
	 */
	public final static int GROUP_82_BASE = GameConstants2.IS_NARROW_SCREEN ? 5 : 4;
	public final static int GROUP_82_DERIVED = GROUP_82_BASE + 2;
	public final static int GROUP_82_DERIVED_PLUS_1 = GROUP_82_DERIVED + 1;
	public final static int GROUP_82_DERIVED_PLUS_2 = GROUP_82_DERIVED_PLUS_1 + 1;
	public final static int GROUP_83_INDEX_2 = 2;
	public final static int GROUP_83_INDEX_3 = 3;
	public final static int GROUP_83_INDEX_4 = 4;
	public final static int GROUP_83_INDEX_5 = 5;
	public final static int GROUP_83_INDEX_6 = 6;
	public final static int GROUP_84_INDEX_3 = 3;
	public final static int GROUP_85_INDEX_3 = 3;
	public final static int GROUP_85_INDEX_6 = 6;
	public final static int GROUP_86_INDEX_3 = 3;
	public final static int GROUP_86_INDEX_4 = 4;
	public final static int GROUP_86_INDEX_5 = 5;
	public final static int GROUP_86_INDEX_6 = 6;
	public final static int GROUP_87_INDEX_3 = 3;
	public final static int GROUP_88_INDEX_3 = 3;
	public final static int GROUP_88_INDEX_4 = 4;
	public final static int GROUP_89_INDEX_2 = 2;
	public final static int GROUP_89_INDEX_4 = 4;
	public final static int GROUP_90_INDEX_2 = 2;
	public final static int GROUP_90_INDEX_3 = 3;
	public final static int GROUP_90_INDEX_5 = 5;
	public final static int GROUP_91_INDEX_5 = 5;
	public final static int GROUP_91_INDEX_10 = 10;
	public final static int GROUP_91_INDEX_11 = 11;
	public final static int GROUP_91_INDEX_12 = 12;
	public final static int GROUP_91_INDEX_13 = 13;
	public final static int GROUP_92_INDEX_2 = 2;
	public final static int GROUP_93_INDEX_2 = 2;
	public final static int GROUP_93_INDEX_3 = 3;
	public final static int GROUP_93_INDEX_4 = 4;
	public final static int GROUP_94_INDEX_2 = 2;
	public final static int GROUP_95_INDEX_2 = 2;
	public final static int GROUP_96_INDEX_2 = 2;
	public final static int GROUP_96_INDEX_3 = 3;
	public final static int GROUP_97_INDEX_2 = 2;
	public final static int GROUP_97_INDEX_3 = 3;
	public final static int GROUP_97_INDEX_4 = 4;
	public final static int GROUP_98_INDEX_2 = 2;
	public final static int GROUP_98_INDEX_3 = 3;
	public final static int GROUP_98_INDEX_5 = 5;
	public final static int GROUP_99_INDEX_4 = 4;
	public final static int GROUP_99_INDEX_5 = 5;
	public final static int GROUP_99_INDEX_6 = 6;
	public final static int GROUP_100_INDEX_2 = 2;
	public final static int GROUP_100_INDEX_6 = 6;
	public final static int GROUP_100_INDEX_7 = 7;
	public final static int GROUP_100_INDEX_8 = 8;
	public final static int GROUP_100_INDEX_9 = 9;
	public final static int GROUP_101_INDEX_2 = 2;
	public final static int GROUP_101_INDEX_3 = 3;
	public final static int GROUP_101_INDEX_4 = 4;
	public final static int GROUP_101_INDEX_5 = 5;
	public final static int GROUP_101_INDEX_6 = 6;
	public final static int GROUP_101_INDEX_10 = 10;
	public final static int GROUP_101_INDEX_11 = 11;
	public final static int GROUP_102_INDEX_5 = 5;
	public final static int GROUP_102_INDEX_16 = 16;
	/**
	 * Start of a chain: GROUP_103_DERIVED is base + 16, and each later DERIVED adds the index
	 * declared just before it (6, 2, 1 and 2). Narrow, with base 4, gives 20, 26, 28, 29 and 31;
	 * wide, with base 6, gives 22, 28, 30, 31 and 33.
	 */
	public final static int GROUP_103_BASE = GameConstants2.IS_NARROW_SCREEN ? 4 : 6;
	public final static int GROUP_103_DERIVED = GROUP_103_BASE + 16;
	public final static int GROUP_104_INDEX_6 = 6;
	/**
	 * Builds on GROUP_103_DERIVED, so changing any earlier link or the base shifts every later
	 * derived value by the same amount.
	 */
	public final static int GROUP_104_DERIVED = GROUP_103_DERIVED + 6;
	public final static int GROUP_105_INDEX_2 = 2;
	public final static int GROUP_105_DERIVED = GROUP_104_DERIVED + 2;
	public final static int GROUP_106_INDEX_1 = 1;
	public final static int GROUP_106_DERIVED = GROUP_105_DERIVED + 1;
	public final static int GROUP_107_INDEX_2 = 2;
	public final static int GROUP_107_DERIVED = GROUP_106_DERIVED + 2;
	public final static int GROUP_108_INDEX_2 = 2;
	public final static int GROUP_109_INDEX_2 = 2;
	public final static int GROUP_109_INDEX_3 = 3;
	public final static int GROUP_109_INDEX_4 = 4;
	public final static int GROUP_110_INDEX_3 = 3;
	public final static int GROUP_111_INDEX_3 = 3;
	public final static int GROUP_111_INDEX_4 = 4;
	public final static int GROUP_112_INDEX_3 = 3;
	/** Friends per page of the friend strip: game friends and platform friends. */
	public final static int PAGE_SIZE_GAME = 5;
	/**
	 * Platform friend pages hold one entry more than game friend pages, 6 against 5.
	 */
	public final static int PAGE_SIZE_PLATFORM = 6;
	/** Shop: page arrows SCROLL_UP_ID and SCROLL_UP_ID + 1, buy buttons from ITEM_BASE_ID. */
	public final static int SCROLL_UP_ID = 20;
	/**
	 * With SCROLL_UP_ID at 20 the two arrows take ids 20 and 21, so the first buy button sits
	 * right after them at 22.
	 */
	public final static int ITEM_BASE_ID = 22;
	public final static int gridSize = 4;
	/** Blacksmith: GRID_COLUMNS by 2 slots from id 3, then the page and confirm buttons. */
	public final static int GRID_COLUMNS = 3;
	/**
	 * Three columns of two slots from id 3 take ids 3 to 8, so the page buttons follow directly at
	 * 9 and 10 and confirm at 11.
	 */
	public final static int prevPageButton = 9;
	public final static int nextPageButton = 10;
	public final static int confirmButton = 11;
	/** Gem mixing: gridColumns by gridRows slots from id 5. */
	public final static int gridColumns = 2;
	public final static int gridRows = 2;
	/**
	 * The two-by-two slots from id 5 take ids 5 to 8. The page buttons start at 15 rather than
	 * right after the slots, so ids 9 to 14 fall between them unnamed.
	 */
	public final static int prevPageId = 15;
	public final static int nextPageId = 16;
	public final static int mixButtonId = 17;
	/** Target search list: LIST_ROWS rows from id 2. */
	public final static int LIST_ROWS = 4;
	/**
	 * Four rows from id 2 take ids 2 to 5, so confirm, previous and next follow directly at 6, 7
	 * and 8.
	 */
	public final static int BTN_CONFIRM = 6;
	public final static int BTN_PREV = 7;
	public final static int BTN_NEXT = 8;
}
