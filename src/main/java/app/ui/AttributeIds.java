/*
 * Holds fixed tables of integer ids as public static final int arrays, each a standalone constant
 * with no methods or shared state linking them. Every non-empty array lists its ids in strictly
 * ascending order, so no id repeats inside one array and each can be searched with
 * Arrays.binarySearch; ids do repeat across arrays, and some arrays have identical contents. The
 * final modifier fixes only each array reference, so any code can still overwrite an element, and
 * that write is seen by every reader of the field. Code that picks an id by its position depends
 * on the current order, so inserting or removing an entry shifts every later position.
 */
package app.ui;

/**
 * Attribute id arrays used when reading styled attributes.
 */
public final class AttributeIds {

    /**
     * Twenty-nine ascending ids, all in the upper band of values used in this class. The run
     * 2130968827 through 2130968832 and the ids 2130969256, 2130969400, 2130969502 and 2130969626
     * also appear in attrIdSet148, so an edit meant for both must be made twice.
     */
    public static final int[] attrIdSet1 = new int[] {
        2130968638,
        2130968645,
        2130968646,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130968902,
        2130968919,
        2130968920,
        2130968951,
        2130969088,
        2130969095,
        2130969101,
        2130969102,
        2130969106,
        2130969119,
        2130969141,
        2130969256,
        2130969349,
        2130969400,
        2130969408,
        2130969409,
        2130969502,
        2130969506,
        2130969626,
        2130969639
    };

    /**
     * Single entry, so index 0 is the only valid position and any other index throws
     * ArrayIndexOutOfBoundsException. The same id opens attrIdSet47, attrIdSet81 and attrIdSet113.
     */
    public static final int[] attrIdSet2 = new int[] {
        16842931
    };

    /**
     * Single entry whose id also appears in attrIdSet30, attrIdSet42, attrIdSet43, attrIdSet45,
     * attrIdSet146 and attrIdSet149.
     */
    public static final int[] attrIdSet3 = new int[] {
        16843071
    };

    /**
     * Empty array of length zero: a loop over it runs no times, any index access throws, and
     * Arrays.binarySearch on it returns -1 (insertion point 0, encoded as -0 - 1). It is a
     * separate object from the other empty arrays here, so == between them is false while
     * Arrays.equals is true.
     */
    public static final int[] attrIdSet4 = new int[] {};

    /**
     * Five of these six ids also sit in attrIdSet1; only 2130968766 is not there. Their positions
     * differ, for example 2130969088 is at index 3 here but at index 13 in attrIdSet1.
     */
    public static final int[] attrIdSet5 = new int[] {
        2130968638,
        2130968645,
        2130968766,
        2130969088,
        2130969506,
        2130969639
    };

    public static final int[] attrIdSet6 = new int[] {
        2130968973,
        2130969125
    };

    /**
     * Mixed array: one lower-band id at index 0, then seven upper-band ids. Because every array is
     * ascending, any array holding both bands puts the lower-band ids first.
     */
    public static final int[] attrIdSet7 = new int[] {
        16842994,
        2130968700,
        2130968701,
        2130969245,
        2130969246,
        2130969345,
        2130969459,
        2130969463
    };

    public static final int[] attrIdSet8 = new int[] {
        2130968670,
        2130968672,
        2130969442
    };

    /**
     * Three consecutive ids, so the id at index i is 2130969621 + i; index 2 gives 2130969623.
     */
    public static final int[] attrIdSet9 = new int[] {
        2130969621,
        2130969622,
        2130969623
    };

    /**
     * Six lower-band ids with exactly the same contents as attrIdSet135. The two are distinct
     * objects, so writing an element of one leaves the other unchanged.
     */
    public static final int[] attrIdSet10 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * Its second id, 16843161, is also at index 0 of attrIdSet12 and is the only entry of
     * attrIdSet136.
     */
    public static final int[] attrIdSet11 = new int[] {
        16842960,
        16843161
    };

    /**
     * Four ascending lower-band ids; 16843161 comes first here but is second in attrIdSet11, so a
     * shared index cannot be used for both arrays.
     */
    public static final int[] attrIdSet12 = new int[] {
        16843161,
        16843849,
        16843850,
        16843851
    };

    /**
     * Three lower-band ids followed by five upper-band ids. 2130968951 at index 3 is the sole id
     * of attrIdSet52.
     */
    public static final int[] attrIdSet13 = new int[] {
        16842964,
        16843919,
        16844096,
        2130968951,
        2130968974,
        2130969235,
        2130969236,
        2130969492
    };

    /**
     * Four upper-band ids: two consecutive pairs separated by a gap, 2130969486-2130969487 and
     * 2130969489-2130969490, so 2130969488 is absent here but present in attrIdSet92.
     */
    public static final int[] attrIdSet14 = new int[] {
        2130969486,
        2130969487,
        2130969489,
        2130969490
    };

    public static final int[] attrIdSet15 = new int[] {
        2130969232,
        2130969233,
        2130969234
    };

    /**
     * Another empty array, distinct from attrIdSet4, attrIdSet73, attrIdSet74 and attrIdSet75,
     * with the same zero-length behaviour.
     */
    public static final int[] attrIdSet16 = new int[] {};

    public static final int[] attrIdSet17 = new int[] {
        16843033,
        2130969477,
        2130969624,
        2130969625
    };

    public static final int[] attrIdSet18 = new int[] {
        16843074,
        2130969616,
        2130969617,
        2130969618
    };

    /**
     * Seven ids, all from the lower band. 16842804 at index 0 also opens attrIdSet20, attrIdSet32,
     * attrIdSet98, attrIdSet147 and attrIdSet149.
     */
    public static final int[] attrIdSet19 = new int[] {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };

    /**
     * Twenty-two ids with one lower-band id at index 0. Its last four ids (2130969036, 2130969045,
     * 2130969547, 2130969598) are also the last four of attrIdSet144.
     */
    public static final int[] attrIdSet20 = new int[] {
        16842804,
        2130968632,
        2130968633,
        2130968634,
        2130968635,
        2130968636,
        2130968932,
        2130968933,
        2130968934,
        2130968935,
        2130968937,
        2130968938,
        2130968939,
        2130968940,
        2130968955,
        2130969003,
        2130969036,
        2130969045,
        2130969167,
        2130969238,
        2130969547,
        2130969598
    };

    /**
     * The longest array here at 127 entries: two lower-band ids, then 125 upper-band ids. Because
     * it is ascending, a binary search settles membership in about seven comparisons (2 to the
     * power 7 is 128), where a linear scan may need up to 127.
     */
    public static final int[] attrIdSet21 = new int[] {
        16842839,
        16842926,
        2130968576,
        2130968577,
        2130968578,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968590,
        2130968591,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968613,
        2130968614,
        2130968615,
        2130968616,
        2130968617,
        2130968631,
        2130968675,
        2130968693,
        2130968694,
        2130968695,
        2130968696,
        2130968697,
        2130968703,
        2130968704,
        2130968720,
        2130968730,
        2130968779,
        2130968780,
        2130968781,
        2130968783,
        2130968784,
        2130968785,
        2130968786,
        2130968803,
        2130968805,
        2130968816,
        2130968842,
        2130968916,
        2130968917,
        2130968918,
        2130968922,
        2130968927,
        2130968944,
        2130968945,
        2130968948,
        2130968949,
        2130968950,
        2130969101,
        2130969117,
        2130969241,
        2130969242,
        2130969243,
        2130969244,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969377,
        2130969378,
        2130969379,
        2130969399,
        2130969401,
        2130969414,
        2130969416,
        2130969417,
        2130969418,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969473,
        2130969474,
        2130969513,
        2130969570,
        2130969572,
        2130969573,
        2130969574,
        2130969576,
        2130969577,
        2130969578,
        2130969579,
        2130969585,
        2130969586,
        2130969641,
        2130969642,
        2130969644,
        2130969645,
        2130969675,
        2130969684,
        2130969685,
        2130969686,
        2130969687,
        2130969688,
        2130969689,
        2130969690,
        2130969691,
        2130969692,
        2130969693
    };

    /**
     * Twelve upper-band ids. It opens with 2130968639 and the run 2130968652 to 2130968654, then
     * jumps to 2130969103.
     */
    public static final int[] attrIdSet22 = new int[] {
        2130968639,
        2130968649,
        2130968650,
        2130968652,
        2130968653,
        2130968654,
        2130969103,
        2130969104,
        2130969304,
        2130969355,
        2130969673,
        2130969674
    };

    /**
     * One lower-band id at index 0, then eight upper-band ids; 2130969653 recurs in attrIdSet130.
     */
    public static final int[] attrIdSet23 = new int[] {
        16843065,
        2130969093,
        2130969120,
        2130969314,
        2130969452,
        2130969454,
        2130969653,
        2130969656,
        2130969658
    };

    /**
     * Twelve ids including the consecutive run 2130968991 to 2130968995; its last three ids also
     * end attrIdSet26's group 2130969368, 2130969370, 2130969371.
     */
    public static final int[] attrIdSet24 = new int[] {
        2130968647,
        2130968951,
        2130968991,
        2130968992,
        2130968993,
        2130968994,
        2130968995,
        2130969096,
        2130969348,
        2130969368,
        2130969370,
        2130969371
    };

    /**
     * Two entries: one lower-band id, then one upper-band id.
     */
    public static final int[] attrIdSet25 = new int[] {
        16843072,
        2130969135
    };

    /**
     * Twenty-two ids. Every id of attrIdSet70 appears here as well, though at other positions:
     * 2130969261 is index 0 there and index 13 here, after three lower-band ids and ten other
     * upper-band ids.
     */
    public static final int[] attrIdSet26 = new int[] {
        16843039,
        16843040,
        16843840,
        2130968647,
        2130968661,
        2130968662,
        2130968663,
        2130968664,
        2130968665,
        2130968667,
        2130968668,
        2130968669,
        2130969081,
        2130969261,
        2130969262,
        2130969263,
        2130969368,
        2130969370,
        2130969371,
        2130969374,
        2130969446,
        2130969449
    };

    /**
     * Three ascending ids; each is exactly one above the id at the same index of attrIdSet8, for
     * example 2130968670 there versus 2130968671 here at index 0.
     */
    public static final int[] attrIdSet27 = new int[] {
        2130968671,
        2130968673,
        2130969443
    };

    /**
     * Single id that recurs in no other array in this class.
     */
    public static final int[] attrIdSet28 = new int[] {
        2130968618
    };

    public static final int[] attrIdSet29 = new int[] {
        2130969412,
        2130969451
    };

    /**
     * Thirteen ids with two lower-band ids first. Its ids 2130968833, 2130968834, 2130968836,
     * 2130968837 and 2130968839 also appear in attrIdSet128, which additionally holds 2130968835
     * and 2130968838.
     */
    public static final int[] attrIdSet30 = new int[] {
        16843071,
        16843072,
        2130968707,
        2130968708,
        2130968709,
        2130968711,
        2130968712,
        2130968713,
        2130968833,
        2130968834,
        2130968836,
        2130968837,
        2130968839
    };

    public static final int[] attrIdSet31 = new int[] {
        16843016,
        2130968717,
        2130968718,
        2130968719
    };

    /**
     * Forty-two ids: seven from the lower band, then thirty-five upper-band ids, including the run
     * 2130968759 to 2130968765.
     */
    public static final int[] attrIdSet32 = new int[] {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968723,
        2130968724,
        2130968728,
        2130968729,
        2130968731,
        2130968732,
        2130968733,
        2130968735,
        2130968736,
        2130968737,
        2130968738,
        2130968739,
        2130968740,
        2130968741,
        2130968746,
        2130968747,
        2130968748,
        2130968750,
        2130968759,
        2130968760,
        2130968761,
        2130968762,
        2130968763,
        2130968764,
        2130968765,
        2130968965,
        2130969094,
        2130969107,
        2130969111,
        2130969425,
        2130969446,
        2130969449,
        2130969456,
        2130969587,
        2130969599
    };

    /**
     * Seven ids; its last ones, 2130969439 and 2130969465, also end attrIdSet89, which swaps
     * 2130968722 for 2130968721 at index 0.
     */
    public static final int[] attrIdSet33 = new int[] {
        2130968722,
        2130968742,
        2130968743,
        2130968744,
        2130969439,
        2130969464,
        2130969465
    };

    public static final int[] attrIdSet34 = new int[] {
        2130969121,
        2130969123,
        2130969124
    };

    public static final int[] attrIdSet35 = new int[] {
        2130968755,
        2130968758
    };

    /**
     * Three ids whose middle value 2130969292 is the sole entry of attrIdSet120.
     */
    public static final int[] attrIdSet36 = new int[] {
        2130968756,
        2130969292,
        2130969441
    };

    /**
     * Twenty-three upper-band ids, including the consecutive run 2130968976 to 2130968983.
     * 2130969626 here also appears in attrIdSet1 and attrIdSet148.
     */
    public static final int[] attrIdSet37 = new int[] {
        2130968770,
        2130968771,
        2130968772,
        2130968840,
        2130968976,
        2130968977,
        2130968978,
        2130968979,
        2130968980,
        2130968981,
        2130968982,
        2130968983,
        2130968990,
        2130969047,
        2130969307,
        2130969430,
        2130969432,
        2130969493,
        2130969626,
        2130969628,
        2130969629,
        2130969636,
        2130969640
    };

    public static final int[] attrIdSet38 = new int[] {
        2130969176,
        2130969177
    };

    /**
     * Ten upper-band ids; 2130969004 and 2130969005 are a consecutive pair, as are 2130969444 and
     * 2130969445.
     */
    public static final int[] attrIdSet39 = new int[] {
        2130968592,
        2130968909,
        2130969004,
        2130969005,
        2130969126,
        2130969375,
        2130969402,
        2130969440,
        2130969444,
        2130969445
    };

    /**
     * Three lower-band ids, then two upper-band ids. 16843173 at index 0 also opens attrIdSet68
     * and is at index 2 of attrIdSet110.
     */
    public static final int[] attrIdSet40 = new int[] {
        16843173,
        16843551,
        16844359,
        2130968619,
        2130969163
    };

    public static final int[] attrIdSet41 = new int[] {
        16843015,
        2130968698,
        2130968705,
        2130968706
    };

    /**
     * One hundred nine ids: twenty-seven lower-band, then eighty-two upper-band. The long run from
     * 2130969178 skips 2130969220, which instead appears in attrIdSet47. attrIdSet45 equals this
     * array plus 16843189, 16843190 and 2130968915, minus 2130969676, so equal ids often sit at
     * different indexes in the two.
     */
    public static final int[] attrIdSet42 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968622,
        2130968656,
        2130968657,
        2130968658,
        2130968716,
        2130968823,
        2130968931,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969020,
        2130969021,
        2130969022,
        2130969023,
        2130969024,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969030,
        2130969031,
        2130969032,
        2130969033,
        2130969034,
        2130969178,
        2130969179,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
        2130969339,
        2130969340,
        2130969385,
        2130969393,
        2130969662,
        2130969664,
        2130969676
    };

    /**
     * Ninety ids sharing the 2130969178 to 2130969228 run with attrIdSet42, with the same missing
     * 2130969220. It ends with 2130969231, which no other array here contains.
     */
    public static final int[] attrIdSet43 = new int[] {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843840,
        2130968656,
        2130968657,
        2130968658,
        2130968716,
        2130968820,
        2130968823,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969020,
        2130969021,
        2130969022,
        2130969023,
        2130969024,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969030,
        2130969031,
        2130969032,
        2130969033,
        2130969034,
        2130969170,
        2130969178,
        2130969179,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
        2130969231
    };

    /**
     * Two ascending upper-band ids.
     */
    public static final int[] attrIdSet44 = new int[] {
        2130968825,
        2130969397
    };

    /**
     * One hundred eleven ids, closely matching attrIdSet42. Its additions 16843189 and 16843190
     * fall between 16843072 and 16843551, which moves every later id two places further on
     * compared with attrIdSet42.
     */
    public static final int[] attrIdSet45 = new int[] {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968622,
        2130968656,
        2130968657,
        2130968658,
        2130968716,
        2130968823,
        2130968915,
        2130968931,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969020,
        2130969021,
        2130969022,
        2130969023,
        2130969024,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969030,
        2130969031,
        2130969032,
        2130969033,
        2130969034,
        2130969178,
        2130969179,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
        2130969339,
        2130969340,
        2130969385,
        2130969393,
        2130969662,
        2130969664
    };

    /**
     * Two ascending upper-band ids.
     */
    public static final int[] attrIdSet46 = new int[] {
        2130969162,
        2130969491
    };

    /**
     * One lower-band id, then six upper-band ids, including 2130969220, the id skipped in the long
     * runs of attrIdSet42, attrIdSet43 and attrIdSet45.
     */
    public static final int[] attrIdSet47 = new int[] {
        16842931,
        2130969173,
        2130969174,
        2130969175,
        2130969220,
        2130969229,
        2130969230
    };

    /**
     * Eight ids in two consecutive runs of four, 2130969052 to 2130969055 and 2130969076 to
     * 2130969079.
     */
    public static final int[] attrIdSet48 = new int[] {
        2130969052,
        2130969053,
        2130969054,
        2130969055,
        2130969076,
        2130969077,
        2130969078,
        2130969079
    };

    /**
     * Thirty-two consecutive ids with no gaps, so the id at index i is 2130968861 + i; index 31
     * gives 2130968892, the last entry.
     */
    public static final int[] attrIdSet49 = new int[] {
        2130968861,
        2130968862,
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968869,
        2130968870,
        2130968871,
        2130968872,
        2130968873,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968879,
        2130968880,
        2130968881,
        2130968882,
        2130968883,
        2130968884,
        2130968885,
        2130968886,
        2130968887,
        2130968888,
        2130968889,
        2130968890,
        2130968891,
        2130968892
    };

    /**
     * Nine ids: 2130968630, then 2130968896 to 2130968901 and 2130968903 to 2130968904, skipping
     * 2130968902, which appears in attrIdSet1.
     */
    public static final int[] attrIdSet50 = new int[] {
        2130968630,
        2130968896,
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130968901,
        2130968903,
        2130968904
    };

    /**
     * Eight upper-band ids.
     */
    public static final int[] attrIdSet51 = new int[] {
        2130968627,
        2130968628,
        2130968655,
        2130968778,
        2130968936,
        2130969050,
        2130969472,
        2130969604
    };

    /**
     * Single id also found in attrIdSet1, attrIdSet13, attrIdSet24, attrIdSet53, attrIdSet55,
     * attrIdSet88, attrIdSet111, attrIdSet113 and attrIdSet132.
     */
    public static final int[] attrIdSet52 = new int[] {
        2130968951
    };

    public static final int[] attrIdSet53 = new int[] {
        2130968769,
        2130968951,
        2130968984,
        2130969094,
        2130969456,
        2130969460
    };

    /**
     * Two consecutive ids; its first, 2130968659, is the only entry of attrIdSet56.
     * Arrays.binarySearch(attrIdSet54, 2130968660) returns 1.
     */
    public static final int[] attrIdSet54 = new int[] {
        2130968659,
        2130968660
    };

    /**
     * Seventeen ids with one lower-band id at index 0. It ends in the same pair, 2130969446 and
     * 2130969449, as attrIdSet96, followed by 2130969456 and 2130969670.
     */
    public static final int[] attrIdSet55 = new int[] {
        16842766,
        2130968647,
        2130968648,
        2130968674,
        2130968951,
        2130968965,
        2130968996,
        2130968997,
        2130969094,
        2130969105,
        2130969306,
        2130969407,
        2130969425,
        2130969446,
        2130969449,
        2130969456,
        2130969670
    };

    public static final int[] attrIdSet56 = new int[] {
        2130968659
    };

    /**
     * Two ascending upper-band ids.
     */
    public static final int[] attrIdSet57 = new int[] {
        2130969152,
        2130969239
    };

    /**
     * Seven consecutive ids, so index i holds 2130969037 + i; index 6 gives 2130969043.
     */
    public static final int[] attrIdSet58 = new int[] {
        2130969037,
        2130969038,
        2130969039,
        2130969040,
        2130969041,
        2130969042,
        2130969043
    };

    /**
     * Five lower-band ids, then five upper-band ids; 2130969045 here also appears in attrIdSet20
     * and attrIdSet144.
     */
    public static final int[] attrIdSet59 = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969035,
        2130969044,
        2130969045,
        2130969046,
        2130969669
    };

    /**
     * Two lower-band ids and one upper-band id.
     */
    public static final int[] attrIdSet60 = new int[] {
        16843017,
        16843264,
        2130969048
    };

    /**
     * Three lower-band ids. attrIdSet62 is this array without 16842960, so 16842961 sits at index
     * 2 here but at index 1 there.
     */
    public static final int[] attrIdSet61 = new int[] {
        16842755,
        16842960,
        16842961
    };

    public static final int[] attrIdSet62 = new int[] {
        16842755,
        16842961
    };

    /**
     * Two ascending upper-band ids.
     */
    public static final int[] attrIdSet63 = new int[] {
        2130969083,
        2130969084
    };

    /**
     * Twenty-two ids: 2130969051, the consecutive run 2130969056 to 2130969075, then 2130969080.
     * attrIdSet65 and attrIdSet66 hold the same values in the same order.
     */
    public static final int[] attrIdSet64 = new int[] {
        2130969051,
        2130969056,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969063,
        2130969064,
        2130969065,
        2130969066,
        2130969067,
        2130969068,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969073,
        2130969074,
        2130969075,
        2130969080
    };

    /**
     * Same contents as attrIdSet64 and attrIdSet66 but a separate array object, so a write to an
     * element here is not seen through those fields.
     */
    public static final int[] attrIdSet65 = new int[] {
        2130969051,
        2130969056,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969063,
        2130969064,
        2130969065,
        2130969066,
        2130969067,
        2130969068,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969073,
        2130969074,
        2130969075,
        2130969080
    };

    /**
     * Third separate copy of the attrIdSet64 contents; Arrays.equals with either of the other two
     * returns true, while == returns false.
     */
    public static final int[] attrIdSet66 = new int[] {
        2130969051,
        2130969056,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969063,
        2130969064,
        2130969065,
        2130969066,
        2130969067,
        2130969068,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969073,
        2130969074,
        2130969075,
        2130969080
    };

    /**
     * Twelve ids, all from the lower band, ending with the consecutive run 16844048 to 16844051.
     */
    public static final int[] attrIdSet67 = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    public static final int[] attrIdSet68 = new int[] {
        16843173,
        16844052
    };

    /**
     * Nine upper-band ids including the consecutive run 2130969426 to 2130969428.
     */
    public static final int[] attrIdSet69 = new int[] {
        2130968621,
        2130968692,
        2130968841,
        2130968893,
        2130969366,
        2130969426,
        2130969427,
        2130969428,
        2130969678
    };

    /**
     * Seven ids, each also present in attrIdSet26.
     */
    public static final int[] attrIdSet70 = new int[] {
        2130969261,
        2130969262,
        2130969263,
        2130969368,
        2130969370,
        2130969371,
        2130969374
    };

    /**
     * Eighteen ids: twelve lower-band, beginning with the run 16843551 to 16843560, then six
     * upper-band.
     */
    public static final int[] attrIdSet71 = new int[] {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968895,
        2130969049,
        2130969339,
        2130969341,
        2130969662,
        2130969664
    };

    /**
     * Twenty ids. Its first sixteen equal those of attrIdSet77; at index 16 this array has
     * 2130969680 where attrIdSet77 has 2130969679, and only this one holds 2130969683.
     */
    public static final int[] attrIdSet72 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968895,
        2130969049,
        2130969339,
        2130969341,
        2130969662,
        2130969664,
        2130969680,
        2130969681,
        2130969682,
        2130969683
    };

    /**
     * Three consecutive empty arrays start here, each a distinct zero-length object.
     */
    public static final int[] attrIdSet73 = new int[] {};

    public static final int[] attrIdSet74 = new int[] {};

    public static final int[] attrIdSet75 = new int[] {};

    /**
     * Twelve upper-band ids including the run 2130969387 to 2130969390.
     */
    public static final int[] attrIdSet76 = new int[] {
        2130968895,
        2130968931,
        2130969049,
        2130969160,
        2130969341,
        2130969385,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969466,
        2130969662
    };

    /**
     * Twenty ids ending with the run 2130969679 to 2130969682, one below the closing run of
     * attrIdSet72.
     */
    public static final int[] attrIdSet77 = new int[] {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968895,
        2130969049,
        2130969339,
        2130969341,
        2130969662,
        2130969664,
        2130969679,
        2130969680,
        2130969681,
        2130969682
    };

    /**
     * Ten upper-band ids; 2130969049 and 2130969341 at the start also appear in attrIdSet71,
     * attrIdSet72 and attrIdSet77.
     */
    public static final int[] attrIdSet78 = new int[] {
        2130969049,
        2130969341,
        2130969342,
        2130969343,
        2130969357,
        2130969359,
        2130969360,
        2130969666,
        2130969667,
        2130969668
    };

    /**
     * Sixty-seven ids. Its run from 2130969178 skips both 2130969209 and 2130969220, unlike
     * attrIdSet42, which skips only 2130969220; 2130969209 instead appears in attrIdSet119.
     */
    public static final int[] attrIdSet79 = new int[] {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968656,
        2130968657,
        2130968658,
        2130968716,
        2130968823,
        2130969178,
        2130969179,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969189,
        2130969190,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969204,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        2130969219,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
        2130969305,
        2130969309,
        2130969313,
        2130969317
    };

    /**
     * Five lower-band ids, then four upper-band ids.
     */
    public static final int[] attrIdSet80 = new int[] {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968920,
        2130968925,
        2130969310,
        2130969455
    };

    /**
     * Four ids, all from the lower band; 16842931 at index 0 matches attrIdSet2.
     */
    public static final int[] attrIdSet81 = new int[] {
        16842931,
        16842996,
        16842997,
        16843137
    };

    public static final int[] attrIdSet82 = new int[] {
        2130969118,
        2130969122
    };

    /**
     * Two consecutive lower-band ids.
     */
    public static final int[] attrIdSet83 = new int[] {
        16843436,
        16843437
    };

    public static final int[] attrIdSet84 = new int[] {
        2130968751,
        2130969115,
        2130969116
    };

    /**
     * Four consecutive ids, so index i holds 2130968640 + i.
     */
    public static final int[] attrIdSet85 = new int[] {
        2130968640,
        2130968641,
        2130968642,
        2130968643
    };

    /**
     * Six consecutive ids, so index i holds 2130969264 + i; index 5 gives 2130969269.
     */
    public static final int[] attrIdSet86 = new int[] {
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269
    };

    /**
     * One lower-band id, then a consecutive pair of upper-band ids.
     */
    public static final int[] attrIdSet87 = new int[] {
        16843296,
        2130969461,
        2130969462
    };

    /**
     * Twenty-one ids; its lower-band run 16843191 to 16843194 also opens attrIdSet91.
     */
    public static final int[] attrIdSet88 = new int[] {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968647,
        2130968648,
        2130968849,
        2130968951,
        2130969106,
        2130969108,
        2130969109,
        2130969110,
        2130969112,
        2130969113,
        2130969425,
        2130969446,
        2130969449,
        2130969494,
        2130969495
    };

    public static final int[] attrIdSet89 = new int[] {
        2130968721,
        2130969439,
        2130969465
    };

    /**
     * One lower-band id, then nine upper-band ids, including the run 2130968905 to 2130968908 and
     * a closing run 2130969694 to 2130969696.
     */
    public static final int[] attrIdSet90 = new int[] {
        16843277,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130969354,
        2130969415,
        2130969694,
        2130969695,
        2130969696
    };

    /**
     * Ten ids; the four lower-band ids come first, as ascending order requires.
     */
    public static final int[] attrIdSet91 = new int[] {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969133,
        2130969145,
        2130969146,
        2130969153,
        2130969154,
        2130969158
    };

    /**
     * Thirteen ids, with the run 2130968725 to 2130968728 and a closing pair 2130969494,
     * 2130969495 also found in attrIdSet88 and attrIdSet128.
     */
    public static final int[] attrIdSet92 = new int[] {
        16843237,
        2130968710,
        2130968723,
        2130968725,
        2130968726,
        2130968727,
        2130968728,
        2130969425,
        2130969446,
        2130969449,
        2130969488,
        2130969494,
        2130969495
    };

    /**
     * Three ids; attrIdSet95 is this array without 2130968715, and the last id, 2130969671, is the
     * only entry of attrIdSet141.
     */
    public static final int[] attrIdSet93 = new int[] {
        2130968705,
        2130968715,
        2130969671
    };

    /**
     * Five upper-band ids; 2130968923 and 2130968924 recur in attrIdSet113.
     */
    public static final int[] attrIdSet94 = new int[] {
        2130968921,
        2130968923,
        2130968924,
        2130968926,
        2130969168
    };

    public static final int[] attrIdSet95 = new int[] {
        2130968705,
        2130969671
    };

    /**
     * Two ids that occur together in several larger arrays, such as attrIdSet26, attrIdSet32,
     * attrIdSet88, attrIdSet128 and attrIdSet146.
     */
    public static final int[] attrIdSet96 = new int[] {
        2130969446,
        2130969449
    };

    /**
     * Three ids; attrIdSet98 differs only at index 0, holding 16842804 instead of 16843958.
     */
    public static final int[] attrIdSet97 = new int[] {
        16843958,
        16844159,
        2130969238
    };

    public static final int[] attrIdSet98 = new int[] {
        16842804,
        16844159,
        2130969238
    };

    /**
     * Two ascending upper-band ids.
     */
    public static final int[] attrIdSet99 = new int[] {
        2130968757,
        2130969161
    };

    /**
     * Five ascending upper-band ids.
     */
    public static final int[] attrIdSet100 = new int[] {
        2130969257,
        2130969259,
        2130969348,
        2130969503,
        2130969627
    };

    /**
     * Six lower-band ids; five of them recur in attrIdSet102, which lacks 16843232.
     */
    public static final int[] attrIdSet101 = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };

    /**
     * Twenty-three ids: thirteen lower-band, then ten upper-band.
     */
    public static final int[] attrIdSet102 = new int[] {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968589,
        2130968610,
        2130968612,
        2130968620,
        2130968826,
        2130969112,
        2130969113,
        2130969356,
        2130969453,
        2130969647
    };

    /**
     * Seven lower-band ids, including the run 16843052 to 16843057, then two upper-band ids.
     */
    public static final int[] attrIdSet103 = new int[] {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969406,
        2130969496
    };

    /**
     * Six consecutive ids, so index i holds 2130969318 + i.
     */
    public static final int[] attrIdSet104 = new int[] {
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323
    };

    /**
     * Six ascending upper-band ids.
     */
    public static final int[] attrIdSet105 = new int[] {
        2130968622,
        2130968931,
        2130969338,
        2130969340,
        2130969385,
        2130969662
    };

    public static final int[] attrIdSet106 = new int[] {
        2130969358,
        2130969361
    };

    /**
     * Six ascending upper-band ids.
     */
    public static final int[] attrIdSet107 = new int[] {
        2130968625,
        2130968894,
        2130969170,
        2130969324,
        2130969339,
        2130969457
    };

    public static final int[] attrIdSet108 = new int[] {
        2130968910,
        2130969171
    };

    /**
     * Three consecutive ids, 2130969544 to 2130969546.
     */
    public static final int[] attrIdSet109 = new int[] {
        2130969544,
        2130969545,
        2130969546
    };

    /**
     * Three lower-band ids, then two upper-band ids.
     */
    public static final int[] attrIdSet110 = new int[] {
        16843093,
        16843097,
        16843173,
        2130969260,
        2130969446
    };

    /**
     * Fourteen upper-band ids, including the run 2130969142 to 2130969144.
     */
    public static final int[] attrIdSet111 = new int[] {
        2130968647,
        2130968951,
        2130969131,
        2130969132,
        2130969137,
        2130969138,
        2130969142,
        2130969143,
        2130969144,
        2130969156,
        2130969157,
        2130969158,
        2130969166,
        2130969311
    };

    public static final int[] attrIdSet112 = new int[] {
        2130969087,
        2130969140,
        2130969312,
        2130969368,
        2130969374
    };

    /**
     * Thirty-five ids: four lower-band, then thirty-one upper-band, including the run 2130969144
     * to 2130969151.
     */
    public static final int[] attrIdSet113 = new int[] {
        16842931,
        16842964,
        16842973,
        16843039,
        2130968677,
        2130968923,
        2130968924,
        2130968942,
        2130968951,
        2130969087,
        2130969132,
        2130969134,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969144,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969155,
        2130969158,
        2130969159,
        2130969311,
        2130969446,
        2130969449,
        2130969497,
        2130969498,
        2130969499,
        2130969500,
        2130969648
    };

    public static final int[] attrIdSet114 = new int[] {
        2130968754,
        2130969543
    };

    /**
     * Twelve upper-band ids ending with the run 2130969649 to 2130969651.
     */
    public static final int[] attrIdSet115 = new int[] {
        2130968928,
        2130968929,
        2130968930,
        2130969237,
        2130969301,
        2130969308,
        2130969344,
        2130969352,
        2130969362,
        2130969649,
        2130969650,
        2130969651
    };

    public static final int[] attrIdSet116 = new int[] {
        2130969392
    };

    /**
     * Two lower-band ids, then one upper-band id.
     */
    public static final int[] attrIdSet117 = new int[] {
        16843126,
        16843465,
        2130969365
    };

    public static final int[] attrIdSet118 = new int[] {
        2130969485
    };

    /**
     * Two lower-band ids, then three upper-band ids; 2130969209 here is the id missing from
     * attrIdSet79's long run.
     */
    public static final int[] attrIdSet119 = new int[] {
        16842972,
        16843551,
        2130969209,
        2130969339,
        2130969676
    };

    public static final int[] attrIdSet120 = new int[] {
        2130969292
    };

    public static final int[] attrIdSet121 = new int[] {
        2130969315,
        2130969672
    };

    public static final int[] attrIdSet122 = new int[] {
        2130969367,
        2130969373
    };

    /**
     * Three lower-band ids, then nine upper-band ids, including the run 2130968998 to 2130969002.
     */
    public static final int[] attrIdSet123 = new int[] {
        16842948,
        16842987,
        16842993,
        2130968998,
        2130968999,
        2130969000,
        2130969001,
        2130969002,
        2130969172,
        2130969424,
        2130969471,
        2130969478
    };

    /**
     * Single id that recurs in no other array in this class.
     */
    public static final int[] attrIdSet124 = new int[] {
        2130969127
    };

    /**
     * Single id that recurs in no other array in this class.
     */
    public static final int[] attrIdSet125 = new int[] {
        2130968666
    };

    /**
     * Seventeen ids: four lower-band, then thirteen upper-band.
     */
    public static final int[] attrIdSet126 = new int[] {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968759,
        2130968819,
        2130968911,
        2130969082,
        2130969114,
        2130969169,
        2130969410,
        2130969411,
        2130969433,
        2130969434,
        2130969501,
        2130969510,
        2130969677
    };

    /**
     * Ten ids in two runs, 2130968844 to 2130968848 and 2130968850 to 2130968854; the skipped
     * 2130968849 appears in attrIdSet88.
     */
    public static final int[] attrIdSet127 = new int[] {
        2130968844,
        2130968845,
        2130968846,
        2130968847,
        2130968848,
        2130968850,
        2130968851,
        2130968852,
        2130968853,
        2130968854
    };

    /**
     * Eleven ids: the run 2130968833 to 2130968839, then the pairs 2130969446, 2130969449 and
     * 2130969494, 2130969495.
     */
    public static final int[] attrIdSet128 = new int[] {
        2130968833,
        2130968834,
        2130968835,
        2130968836,
        2130968837,
        2130968838,
        2130968839,
        2130969446,
        2130969449,
        2130969494,
        2130969495
    };

    public static final int[] attrIdSet129 = new int[] {
        2130968702,
        2130968809,
        2130969429
    };

    /**
     * Twenty-two ids: five lower-band, then seventeen upper-band, including the runs 2130969605 to
     * 2130969609 and 2130969653 to 2130969655.
     */
    public static final int[] attrIdSet130 = new int[] {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969085,
        2130969086,
        2130969164,
        2130969165,
        2130969605,
        2130969606,
        2130969607,
        2130969608,
        2130969609,
        2130969613,
        2130969614,
        2130969615,
        2130969619,
        2130969653,
        2130969654,
        2130969655,
        2130969657
    };

    /**
     * Three consecutive upper-band ids.
     */
    public static final int[] attrIdSet131 = new int[] {
        2130969468,
        2130969469,
        2130969470
    };

    /**
     * One lower-band id, then seven upper-band ids.
     */
    public static final int[] attrIdSet132 = new int[] {
        16843039,
        2130968611,
        2130968623,
        2130968644,
        2130968647,
        2130968648,
        2130968951,
        2130969302
    };

    public static final int[] attrIdSet133 = new int[] {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969400
    };

    /**
     * Two ids; 2130968824 is at index 1 here and at index 0 of attrIdSet152.
     */
    public static final int[] attrIdSet134 = new int[] {
        16842960,
        2130968824
    };

    /**
     * Same six ids as attrIdSet10, held in a separate array object.
     */
    public static final int[] attrIdSet135 = new int[] {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };

    /**
     * Single id, also present in attrIdSet11 and attrIdSet12.
     */
    public static final int[] attrIdSet136 = new int[] {
        16843161
    };

    public static final int[] attrIdSet137 = new int[] {
        2130968912
    };

    /**
     * Four ids in two consecutive pairs.
     */
    public static final int[] attrIdSet138 = new int[] {
        2130969588,
        2130969589,
        2130969600,
        2130969601
    };

    /**
     * Six upper-band ids; 2130969697 is the highest value here and still below Integer.MAX_VALUE,
     * 2147483647, so every literal in this class fits an int.
     */
    public static final int[] attrIdSet139 = new int[] {
        2130968629,
        2130969376,
        2130969413,
        2130969476,
        2130969620,
        2130969697
    };

    /**
     * Three lower-band ids, then eleven upper-band ids.
     */
    public static final int[] attrIdSet140 = new int[] {
        16843044,
        16843045,
        16843074,
        2130969458,
        2130969475,
        2130969511,
        2130969512,
        2130969514,
        2130969610,
        2130969611,
        2130969612,
        2130969652,
        2130969659,
        2130969660
    };

    public static final int[] attrIdSet141 = new int[] {
        2130969671
    };

    public static final int[] attrIdSet142 = new int[] {
        16842754,
        16842994,
        16843087
    };

    /**
     * Twenty-six ids. Index i holds 2130969515 + i only up to index 21 (2130969536); 2130969537
     * and 2130969539 are absent, so index 22 holds 2130969538.
     */
    public static final int[] attrIdSet143 = new int[] {
        2130969515,
        2130969516,
        2130969517,
        2130969518,
        2130969519,
        2130969520,
        2130969521,
        2130969522,
        2130969523,
        2130969524,
        2130969525,
        2130969526,
        2130969527,
        2130969528,
        2130969529,
        2130969530,
        2130969531,
        2130969532,
        2130969533,
        2130969534,
        2130969535,
        2130969536,
        2130969538,
        2130969540,
        2130969541,
        2130969542
    };

    /**
     * Sixteen ids: twelve lower-band, then the four upper-band ids that also close attrIdSet20.
     */
    public static final int[] attrIdSet144 = new int[] {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969036,
        2130969045,
        2130969547,
        2130969598
    };

    public static final int[] attrIdSet145 = new int[] {
        2130969593
    };

    /**
     * Sixty-seven ids: seven lower-band, then sixty upper-band, in many short consecutive runs
     * such as 2130968681 to 2130968691.
     */
    public static final int[] attrIdSet146 = new int[] {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968681,
        2130968682,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968855,
        2130968856,
        2130968857,
        2130968858,
        2130968859,
        2130968860,
        2130968957,
        2130968958,
        2130968959,
        2130968960,
        2130968961,
        2130968962,
        2130968966,
        2130968967,
        2130968968,
        2130968969,
        2130968970,
        2130968971,
        2130968972,
        2130968975,
        2130969089,
        2130969090,
        2130969091,
        2130969092,
        2130969097,
        2130969098,
        2130969099,
        2130969100,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969394,
        2130969395,
        2130969396,
        2130969403,
        2130969404,
        2130969405,
        2130969446,
        2130969449,
        2130969480,
        2130969481,
        2130969482,
        2130969483,
        2130969484,
        2130969507,
        2130969508,
        2130969509
    };

    /**
     * One lower-band id, then a consecutive upper-band pair.
     */
    public static final int[] attrIdSet147 = new int[] {
        16842804,
        2130968963,
        2130968964
    };

    /**
     * Thirty ids: two lower-band, then twenty-eight upper-band, including the runs 2130968827 to
     * 2130968832 and 2130969630 to 2130969635.
     */
    public static final int[] attrIdSet148 = new int[] {
        16842927,
        16843072,
        2130968699,
        2130968767,
        2130968768,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130969256,
        2130969258,
        2130969303,
        2130969311,
        2130969346,
        2130969347,
        2130969400,
        2130969502,
        2130969504,
        2130969505,
        2130969626,
        2130969630,
        2130969631,
        2130969632,
        2130969633,
        2130969634,
        2130969635,
        2130969637,
        2130969638
    };

    /**
     * Seven lower-band ids, then a single upper-band id at the last index.
     */
    public static final int[] attrIdSet149 = new int[] {
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968647
    };

    /**
     * Eleven lower-band ids: the run 16843552 to 16843560, then 16843770 and 16843840, the same
     * ids that attrIdSet71 holds after 16843551.
     */
    public static final int[] attrIdSet150 = new int[] {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840
    };

    /**
     * One lower-band id, then ten upper-band ids.
     */
    public static final int[] attrIdSet151 = new int[] {
        16842960,
        2130968637,
        2130968821,
        2130968822,
        2130968946,
        2130969171,
        2130969336,
        2130969385,
        2130969479,
        2130969661,
        2130969663
    };

    public static final int[] attrIdSet152 = new int[] {
        2130968824,
        2130969420,
        2130969421,
        2130969422,
        2130969423
    };

    /**
     * Two lower-band ids, then three upper-band ids.
     */
    public static final int[] attrIdSet153 = new int[] {
        16842752,
        16842970,
        2130969369,
        2130969372,
        2130969602
    };

    /**
     * Three ids that also appear, at other positions, in attrIdSet88.
     */
    public static final int[] attrIdSet154 = new int[] {
        16842964,
        2130968647,
        2130968648
    };

    public static final int[] attrIdSet155 = new int[] {
        16842948
    };

    /**
     * Three lower-band ids; 16842994 and 16842995 are consecutive.
     */
    public static final int[] attrIdSet156 = new int[] {
        16842960,
        16842994,
        16842995
    };

    /**
     * Two consecutive upper-band ids.
     */
    public static final int[] attrIdSet157 = new int[] {
        2130969363,
        2130969364
    };

}
