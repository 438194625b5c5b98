/*
 * Holds positional indexes and three sorted arrays of attribute ids. The indexes are meant to be
 * read from arrays obtained for those attributes. Each index constant's value equals the number in
 * its name. No constant exists for 5, 19, 20, 22, 34 or 37. An index is a position, not an id:
 * reading position i of an obtained array gives the value for the i-th id of the array that was
 * requested.
 */
package app.resource;

public abstract class StyleableAttrs {
    /**
     * colorAttrs has 17 entries (0..16) and shapeAttrs 12 (0..11), so only androidAttrs, with 67
     * entries (0..66), has a position for every constant here, up to attrIndex66.
     */
    public static final int attrIndex27 = 27;
    public static final int attrIndex28 = 28;
    public static final int attrIndex29 = 29;
    public static final int attrIndex30 = 30;
    public static final int attrIndex31 = 31;
    public static final int attrIndex32 = 32;
    public static final int attrIndex33 = 33;
    public static final int attrIndex35 = 35;
    public static final int attrIndex36 = 36;
    public static final int attrIndex38 = 38;
    public static final int attrIndex39 = 39;
    public static final int attrIndex40 = 40;
    public static final int attrIndex41 = 41;
    public static final int attrIndex42 = 42;
    public static final int attrIndex43 = 43;
    public static final int attrIndex44 = 44;
    public static final int attrIndex45 = 45;
    public static final int attrIndex46 = 46;
    public static final int attrIndex47 = 47;
    public static final int attrIndex48 = 48;
    public static final int attrIndex49 = 49;
    public static final int attrIndex50 = 50;
    public static final int attrIndex51 = 51;
    public static final int attrIndex52 = 52;
    public static final int attrIndex53 = 53;
    public static final int attrIndex54 = 54;
    public static final int attrIndex55 = 55;
    public static final int attrIndex56 = 56;
    public static final int attrIndex57 = 57;
    public static final int attrIndex0 = 0;
    public static final int attrIndex58 = 58;
    public static final int attrIndex1 = 1;
    public static final int attrIndex59 = 59;
    public static final int attrIndex2 = 2;
    public static final int attrIndex60 = 60;
    public static final int attrIndex3 = 3;
    public static final int attrIndex61 = 61;
    public static final int attrIndex4 = 4;
    public static final int attrIndex62 = 62;
    public static final int attrIndex6 = 6;
    public static final int attrIndex63 = 63;
    public static final int attrIndex7 = 7;
    public static final int attrIndex64 = 64;
    public static final int attrIndex8 = 8;
    public static final int attrIndex65 = 65;
    public static final int attrIndex9 = 9;
    public static final int attrIndex66 = 66;
    public static final int attrIndex10 = 10;
    public static final int attrIndex11 = 11;
    public static final int attrIndex12 = 12;
    public static final int attrIndex13 = 13;
    public static final int attrIndex14 = 14;
    public static final int attrIndex15 = 15;
    public static final int attrIndex16 = 16;
    public static final int attrIndex17 = 17;
    public static final int attrIndex18 = 18;
    public static final int attrIndex21 = 21;
    public static final int attrIndex23 = 23;
    public static final int attrIndex24 = 24;
    public static final int attrIndex25 = 25;
    public static final int attrIndex26 = 26;
    /**
     * Ids in ascending order. Inserting an id anywhere but the end shifts the position of every id
     * after it. Some ids also appear in androidAttrs at other positions: 2130904301 is position 16
     * here and 46 there.
     */
    public static final int[] colorAttrs = new int[]{2130903106, 2130903111, 2130903367, 2130903548, 2130903549,
            2130903559, 2130903619, 2130903733, 2130903734, 2130904129, 2130904130, 2130904151, 2130904296,
            2130904297, 2130904298, 2130904299, 2130904301};
    /**
     * Twelve ascending ids, so only positions 0 through 11 are valid.
     */
    public static final int[] shapeAttrs = new int[]{2130904147, 2130904148, 2130904149, 2130904150, 2130904152,
            2130904153, 2130904154, 2130904155, 2130904156, 2130904157, 2130904158, 2130904159};
    /**
     * All 67 ids are in ascending order. Any insertion shifts every later position, so the index
     * constants used with this array would have to move with it.
     */
    public static final int[] androidAttrs = new int[]{16842766, 16842901, 16842904, 16842923, 16842927, 16842964,
            16842967, 16842969, 16842970, 16842971, 16843039, 16843072, 16843087, 16843091, 16843101, 16843103,
            16843293, 16843379, 16843551, 16843883, 16844165, 2130903531, 2130903555, 2130903559, 2130903617,
            2130903618, 2130903651, 2130903652, 2130903664, 2130903700, 2130903704, 2130903737, 2130903740,
            2130903741, 2130904113, 2130904129, 2130904130, 2130904280, 2130904281, 2130904282, 2130904283,
            2130904284, 2130904285, 2130904286, 2130904297, 2130904300, 2130904301, 2130904313, 2130904533,
            2130904534, 2130904535, 2130904547, 2130904559, 2130904560, 2130904561, 2130904564, 2130904570,
            2130904572, 2130904579, 2130904580, 2130904586, 2130904587, 2130904590, 2130904591, 2130904630,
            2130904662, 2130904688};
}
