/*
 * Holds shared constants and a few mutable static switches for the package. Most entries are
 * compile-time int, boolean, long and String constants, which callers inline without initialising
 * this class. The three screen values are computed once, at class initialisation, from
 * GameActivity.instance's default display. The public static fields at the end (speed and the
 * boolean switches) are shared global state that other classes can read and change at run time.
 */
package gameEngine;

public class GameConstants2 {
	public final static int CONSTANT_1 = 0x3ef;
	public final static int CONSTANT_2 = 0x3f0;
	public final static int CONSTANT_3 = 0x3f1;
	public final static int CONSTANT_4 = 0x3f2;
	public final static int CONSTANT_5 = 0x3f3;
	public final static int CONSTANT_6 = 0x2766;
	public final static int CONSTANT_7 = 0x3f4;
	public final static int CONSTANT_8 = 0x7d0;
	public final static int CONSTANT_9 = 0x7d1;
	public final static int CONSTANT_10 = 0x7d2;
	public final static int CONSTANT_11 = 0x7d3;
	public final static int CONSTANT_12 = 0x7d4;
	public final static int CONSTANT_13 = 0x7d5;
	public final static int CONSTANT_14 = 0x7da;
	public final static int CONSTANT_15 = 0x7db;
	public final static int CONSTANT_16 = 0x7dc;
	public final static int CONSTANT_17 = 0x64;
	public final static int CONSTANT_18 = 0x65;
	public final static int CONSTANT_19 = 0x66;
	public final static int CONSTANT_20 = 0x67;
	public final static int CONSTANT_21 = 0x68;
	public final static int CONSTANT_22 = 0x69;
	/**
	 * CONSTANT_23 (0x24 = 36) has the same value as CONSTANT_71, CONSTANT_72 and CONSTANT_73, so a
	 * comparison against one matches the others and two of them cannot be case labels in the same
	 * switch.
	 */
	public final static int CONSTANT_23 = 0x24;
	public final static int CONSTANT_24 = 0xa;
	/**
	 * CONSTANT_25 (0x21 = 33) shares its value with CONSTANT_55, CONSTANT_63 and CONSTANT_68; code
	 * that tests a number against them cannot tell which one was meant.
	 */
	public final static int CONSTANT_25 = 0x21;
	public final static int CONSTANT_26 = 0xb;
	public final static String TAG_ANIM = "anim";
	public final static int CONSTANT_27 = 0x2a;
	public final static int CONSTANT_28 = 0x2b;
	public final static int CONSTANT_29 = 0x2c;
	public final static int CONSTANT_30 = 0x2d;
	public final static int CONSTANT_31 = 0x2e;
	public final static int CONSTANT_32 = 0x2f;
	public final static int CONSTANT_33 = 0x30;
	public final static int CONSTANT_34 = 0x31;
	public final static int CONSTANT_35 = 50;
	public final static int CONSTANT_36 = 51;
	public final static int CONSTANT_37 = 4;
	/**
	 * Two overlapping runs start here: CONSTANT_38 to CONSTANT_41 count 0 to 3 and CONSTANT_42 to
	 * CONSTANT_49 count 0 to 7, so a bare value does not show which run it came from.
	 */
	public final static int CONSTANT_38 = 0;
	public final static int CONSTANT_39 = 1;
	public final static int CONSTANT_40 = 2;
	public final static int CONSTANT_41 = 3;
	public final static int CONSTANT_42 = 0;
	public final static int CONSTANT_43 = 1;
	public final static int CONSTANT_44 = 2;
	public final static int CONSTANT_45 = 3;
	public final static int CONSTANT_46 = 4;
	public final static int CONSTANT_47 = 5;
	public final static int CONSTANT_48 = 6;
	public final static int CONSTANT_49 = 7;
	public final static int CONSTANT_50 = 1;
	public final static int CONSTANT_51 = 0;
	public final static int CONSTANT_52 = 0;
	public final static int CONSTANT_53 = 0xc;
	public final static int CONSTANT_54 = 0xd;
	public final static int CONSTANT_55 = 0x21;
	public final static int CONSTANT_56 = 0xe;
	public final static int CONSTANT_57 = 0xf;
	public final static int CONSTANT_58 = 0x10;
	public final static int CONSTANT_59 = 0x11;
	public final static int CONSTANT_60 = 0x12;
	public final static int CONSTANT_61 = 0x13;
	public final static int CONSTANT_62 = 0x14;
	public final static int CONSTANT_63 = 0x21;
	public final static int CONSTANT_64 = 0x15;
	public final static int CONSTANT_65 = 0x16;
	public final static int CONSTANT_66 = 0x17;
	public final static int CONSTANT_67 = 0x18;
	public final static int CONSTANT_68 = 0x21;
	public final static int CONSTANT_69 = 0x22;
	public final static int CONSTANT_70 = 0x23;
	public final static int CONSTANT_71 = 0x24;
	public final static int CONSTANT_72 = 0x24;
	public final static int CONSTANT_73 = 0x24;
	public final static int CONSTANT_74 = 0x25;
	public final static int CONSTANT_75 = 0x26;
	public final static int CONSTANT_76 = 0x27;
	public final static int CONSTANT_77 = 0x28;
	public final static int CONSTANT_78 = 0x29;
	public final static String TAG_WORLD_SCRIPT = "worldData/s0";
	public final static boolean CONSTANT_79 = true;
	public final static boolean CONSTANT_80 = false;
	public final static boolean CONSTANT_81 = true;
	public final static boolean CONSTANT_82 = false;
	public final static boolean CONSTANT_83 = true;
	public final static boolean CONSTANT_84 = false;
	public final static int CONSTANT_85 = 20;
	public final static long CONSTANT_86 = 60000;
	public final static boolean CONSTANT_87 = true;
	public final static int CONSTANT_88 = 0;
	public final static int CONSTANT_89 = 1;
	public final static int CONSTANT_90 = 2;
	public final static int CONSTANT_91 = 0;
	/**
	 * These three strings are equal compile-time constants, so they are interned and compare equal
	 * with == as well as equals.
	 */
	public final static String CONSTANT_92 ="3020";
	public final static String CONSTANT_93 = "3020";
	public final static String CONSTANT_94 = "3020";
	public final static String CONSTANT_95 = "http://rr2.cnxingcloud.info/YOUR_APP_ID_online/back";
	public final static int CONSTANT_96 = 1;
	public final static int CONSTANT_97 = 2;
	public final static int CONSTANT_98 = 3;
	public final static int CONSTANT_99 = 4;
	public final static int CONSTANT_100 = 5;
	public final static int CONSTANT_101 = 6;
	public final static int CONSTANT_102 = 7;
	public final static int CONSTANT_103 = 8;
	public final static int CONSTANT_104 = 9;
	public final static int CONSTANT_105 = 10;
	public final static int CONSTANT_106 = 1;
	public final static int CONSTANT_107 = 0;
	public final static int CONSTANT_108 = 0;
	public final static int CONSTANT_109 = 1;
	public final static int CONSTANT_110 = 2;
	public final static int CONSTANT_111 = 3;
	public final static int CONSTANT_112 = 4;
	public final static int CONSTANT_113 = 5;
	public final static int CONSTANT_114 = 6;
	public final static int CONSTANT_115 = 100;
	public final static boolean CONSTANT_116 = true;
	public final static boolean CONSTANT_117 = false;
	public final static boolean CONSTANT_118 = true;
	public final static boolean CONSTANT_119 = true;
	/**
	 * WorldMap.load opens this asset path to read the map header and its object records.
	 */
	public final static String TAG_WORLD_DATA = "worldData/b0";
	public final static String TAG_ASSET_ROOT = "worldData/a";
	public final static String ICON_PATH = "icon/";
	public final static int CONSTANT_120 = 32;
	public final static int CONSTANT_121 = 16;
	public final static int CONSTANT_122 = 0x2fe;
	public final static int CONSTANT_123 = 0x1c2;
	public final static int CONSTANT_124 = 80;
	public final static int CONSTANT_125 = 0;
	public final static int CONSTANT_126 = 1;
	public final static int CONSTANT_127 = 2;
	public final static int CONSTANT_128 = 3;
	public final static int CONSTANT_129 = 4;
	public final static int CONSTANT_130 = 0x3e8;
	public final static int CONSTANT_131 = 0x3e9;
	public final static int CONSTANT_132 = 0x3ea;
	public final static int CONSTANT_133 = 0x3eb;
	public final static int CONSTANT_134 = 0x3ec;
	public final static int CONSTANT_135 = 0x3ed;
	public final static int CONSTANT_136 = 0x3ee;

	/**
	 * Evaluated during class initialisation, which the first use of a non-constant member such as
	 * this, IS_NARROW_SCREEN or speed triggers; GameActivity.instance must already be set by then,
	 * or initialisation fails with ExceptionInInitializerError and the class stays unusable. The
	 * size is read once and is not refreshed if the display changes later.
	 */
	public final static int SCREEN_WIDTH = GameActivity.instance.getWindowManager()
			.getDefaultDisplay().getWidth();
	public final static int SCREEN_HEIGHT = GameActivity.instance.getWindowManager()
			.getDefaultDisplay().getHeight();

	/**
	 * True only when the display width is exactly 480; it queries the display again instead of
	 * reusing SCREEN_WIDTH. MapSprite.tick skips creating cloud sprites when this is set.
	 */
	public final static boolean IS_NARROW_SCREEN = GameActivity.instance
			.getWindowManager().getDefaultDisplay().getWidth() == 480;

	/**
	 * These are plain static fields without synchronisation, so every user of the class shares one
	 * copy and sees the latest write only under the usual Java memory-model rules.
	 */
	public static int speed = 25;
	public static boolean flagBu = false;
	public static boolean flagBv = false;
	public static boolean flagBJ = false;
	public static boolean flagBK = false;
	public static boolean usePlatformLogin = false;
	public static boolean debugUi = false;
	public static boolean loginHookEnabled = false;
	public static boolean profilingEnabled = false;
	public static boolean routineSyncDisabled = false;
}
