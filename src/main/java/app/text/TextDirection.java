/*
 * Decides whether a range of characters reads right to left. A heuristic with no algorithm returns
 * a fixed default; otherwise it runs a DirectionAlgorithm over the range, where 0 means RTL, 1
 * means LTR and 2 means undecided, and it falls back to the default on 2. The algorithms classify
 * characters with Character.getDirectionality, mapped through strongStateOf or anyStrongStateOf.
 * The six constants combine these parts, and LOCALE_DEFAULT reads the default locale on every
 * call.
 */
package app.text;

import java.util.Locale;

/**
 * 文本方向规则：根据文本内容或区域设置解析文本方向。
 */
public abstract class TextDirection {
    /**
     * No algorithm, so after the argument checks isRtl ignores the text and returns the flag.
     */
    public static final DirectionHeuristic LTR = new ConstantHeuristic((DirectionAlgorithm) null, false);
    public static final DirectionHeuristic RTL = new ConstantHeuristic((DirectionAlgorithm) null, true);
    public static final DirectionHeuristic FIRSTSTRONG_LTR = new ConstantHeuristic((DirectionAlgorithm) AnyStrongHeuristic.INSTANCE, false);
    public static final DirectionHeuristic FIRSTSTRONG_RTL = new ConstantHeuristic((DirectionAlgorithm) AnyStrongHeuristic.INSTANCE, true);
    /**
     * Uses FirstStrongHeuristic with ltr true, so any RTL letter makes the range RTL: "ab"
     * followed by a Hebrew letter returns true at that letter. Only LTR letters give false, and no
     * strong letter falls back to the false default.
     */
    public static final DirectionHeuristic LOCALE = new ConstantHeuristic(FirstStrongHeuristic.INSTANCE, /* isRtl= */false);
    public static final DirectionHeuristic LOCALE_DEFAULT = DefaultHeuristic.INSTANCE;

    public interface DirectionAlgorithm {
        int resolve(CharSequence str, int start, int count);
    }

    public static class ConstantHeuristic extends HeuristicBase {
        public final boolean rtl;

        public ConstantHeuristic(DirectionAlgorithm algorithm, boolean isRtl) {
            super(algorithm);
            this.rtl = isRtl;
        }

        @Override
        public boolean defaultIsRtl() {
            return rtl;
        }
    }

    public static class AnyStrongHeuristic implements DirectionAlgorithm {
        public static final AnyStrongHeuristic INSTANCE = new AnyStrongHeuristic();

        public AnyStrongHeuristic() {
        }

        /**
         * 返回范围内第一个有方向结果的字符的结果；若没有则返回未确定（2）。
         */
        @Override
        public int resolve(CharSequence charSequence, int start, int count) {
            int limit = start + count;
            int result = 2;
            // Stops at the first character that maps to something other than 2. For "12a", both
            // digits map to 2 and 'a' maps to 1, so the range reads LTR.
            for (int i = start; i < limit && result == 2; i++) {
                result = anyStrongStateOf(Character.getDirectionality(charSequence.charAt(i)));
            }
            return result;
        }
    }

    public static class FirstStrongHeuristic implements DirectionAlgorithm {
        public final boolean ltr;
        public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic(/* ltr= */true);

        public FirstStrongHeuristic(boolean isLtr) {
            this.ltr = isLtr;
        }

        /**
         * 找到与标志对应方向的强字符时立即返回该结果；只找到另一方向的强字符时返回另一方向；
         * 若没有强字符则返回未确定（2）。
         */
        @Override
        public int resolve(CharSequence charSequence, int start, int count) {
            boolean hasStrong = false;
            int limit = start + count;
            // With ltr true, an RTL character (state 0) returns at once while LTR ones only set
            // hasStrong; with ltr false the roles swap.
            for (int i = start; i < limit; i++) {
                int state = TextDirection.strongStateOf(Character.getDirectionality(charSequence.charAt(i)));
                if (state == 0) {
                    if (ltr) {
                        return 0;
                    }
                    hasStrong = true;
                } else if (state == 1) {
                    if (!ltr) {
                        return 1;
                    }
                    hasStrong = true;
                }
            }
            if (!hasStrong) {
                return 2;
            }
            // Only strong characters of the kind that does not return early were seen, so that
            // kind is reported.
            return ltr ? 1 : 0;
        }
    }

    public static class DefaultHeuristic extends HeuristicBase {
        public static final DefaultHeuristic INSTANCE = new DefaultHeuristic();

        public DefaultHeuristic() {
            super((DirectionAlgorithm) null);
        }

        @Override
        public boolean defaultIsRtl() {
            // Reads Locale.getDefault on every call, so the result follows locale changes; it is
            // true only when ExpandAdapter.getLayoutDirection returns 1.
            return ExpandAdapter.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }

    public static abstract class HeuristicBase implements DirectionHeuristic {
        public final DirectionAlgorithm algorithm;

        public HeuristicBase(DirectionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        public boolean isRtl(CharSequence str, int start, int count) {
            // Requires start + count <= length, written as a subtraction so large values cannot
            // overflow int; null text or a negative start or count also throws.
            if (str == null || start < 0 || count < 0 || str.length() - count < start) {
                throw new IllegalArgumentException();
            }
            DirectionAlgorithm direction = this.algorithm;
            if (direction == null) {
                return defaultIsRtl();
            }
            return resolveAlgorithm(str, start, count);
        }

        public abstract boolean defaultIsRtl();

        /**
         * Turns the algorithm's result into a boolean: 0 is RTL, 1 is LTR, and anything else falls
         * back to defaultIsRtl.
         */
        public final boolean resolveAlgorithm(CharSequence charSequence, int start, int count) {
            int result = algorithm.resolve(charSequence, start, count);
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                return false;
            }
            return defaultIsRtl();
        }
    }

    /**
     * Character directionality 0 is LEFT_TO_RIGHT and maps to state 1; 1 and 2 are RIGHT_TO_LEFT
     * and RIGHT_TO_LEFT_ARABIC and map to state 0. Everything else, digits and neutrals included,
     * maps to 2.
     */
    public static int strongStateOf(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                return 2;
        }
    }

    public static int anyStrongStateOf(int directionality) {
        switch (directionality) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 0;
            default:
                // Beyond the strong classes, LTR embedding and override (14, 15) count as LTR, and
                // RTL embedding and override (16, 17) count as RTL.
                switch (directionality) {
                    case 14:
                    case 15:
                        return 1;
                    case 16:
                    case 17:
                        return 0;
                    default:
                        return 2;
                }
        }
    }
}
