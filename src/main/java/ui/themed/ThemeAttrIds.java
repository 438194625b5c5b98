/*
 * Holds fixed attribute arrays and int constants that serve as positions within them; nothing here
 * is computed at run time. Each constant's value matches the number in its name, running from 0 up
 * to 117, and the largest, 117, stays below the 125 entries of ATTR_SET_STYLEABLE.
 */
package ui.themed;

/* Styleable attribute sets and the indexes into them. */
public abstract class ThemeAttrIds {
    /**
     * Three names share index 0 and ATTR_ID_1_D is 1, so these values are also valid positions in
     * the one- and two-entry arrays below.
     */
    public static final int ATTR_ID_0_C = 0;
    public static final int ATTR_ID_0_F = 0;
    public static final int ATTR_ID_0_H = 0;
    public static final int ATTR_ID_104_X = 104;
    public static final int ATTR_ID_105_Y = 105;
    public static final int ATTR_ID_106_Z = 106;
    public static final int ATTR_ID_107 = 107;
    public static final int ATTR_ID_108 = 108;
    public static final int ATTR_ID_109 = 109;
    public static final int ATTR_ID_112 = 112;
    public static final int ATTR_ID_113 = 113;
    public static final int ATTR_ID_116 = 116;
    public static final int ATTR_ID_117 = 117;
    public static final int ATTR_ID_18_K = 18;
    public static final int ATTR_ID_1_D = 1;
    public static final int ATTR_ID_22_L = 22;
    public static final int ATTR_ID_27_M = 27;
    public static final int ATTR_ID_33_N = 33;
    public static final int ATTR_ID_36_O = 36;
    public static final int ATTR_ID_50_P = 50;
    public static final int ATTR_ID_51_Q = 51;
    public static final int ATTR_ID_58_R = 58;
    public static final int ATTR_ID_59_S = 59;
    public static final int ATTR_ID_60_T = 60;
    public static final int ATTR_ID_7_I = 7;
    public static final int ATTR_ID_85_U = 85;
    public static final int ATTR_ID_94_V = 94;
    public static final int ATTR_ID_95_W = 95;
    public static final int ATTR_ID_9_J = 9;
    /**
     * Every array lists its entries in ascending order; keep that order when editing, since an
     * index constant names a position and inserting or removing an entry shifts every later
     * position.
     */
    public static final int[] ATTR_SET_PAIR = {2130904023, 2130904029};
    public static final int[] ATTR_SET_SINGLE = {2130903105};
    public static final int[] ATTR_SET_ANDROID_PAIR = {16842904, 2130903394};
    /**
     * ATTR_SET_STYLEABLE holds 125 entries, so its valid indexes run from 0 to 124; an index
     * constant above 124 would point past the end.
     */
    public static final int[] ATTR_SET_STYLEABLE = {16842994, 2130903051, 2130903052, 2130903053, 2130903100, 2130903101, 2130903170, 2130903194,
            2130903218, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415,
            2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423,
            2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431,
            2130903432, 2130903433, 2130903435, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440,
            2130903442, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903449, 2130903450,
            2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903458,
            2130903459, 2130903460, 2130903461, 2130903462, 2130903464, 2130903465, 2130903466, 2130903467,
            2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475,
            2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483,
            2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491,
            2130903492, 2130903493, 2130903496, 2130903497, 2130903498, 2130903501, 2130903502, 2130903503,
            2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511,
            2130903512, 2130903513, 2130903669, 2130903880, 2130903881, 2130903997, 2130903998, 2130903999,
            2130904179, 2130904185, 2130904474, 2130904671, 2130904672, 2130904673, 2130904674, 2130904675,
            2130904676, 2130904677, 2130904678, 2130904679, 2130904680};
}
