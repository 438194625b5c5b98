/*
 * Measures a container's child widgets through a pluggable Measurer callback, then repeats solver
 * passes until the sizes settle. measureContainer is the entry point. It may try a batch solve
 * first; if that does not finish, measureChildren measures the eligible children once,
 * collectConstrained gathers MATCH_CONSTRAINT widgets into measuredWidgets, and runLayoutPass plus
 * at most two re-measure rounds follow. measureWidget reuses one MeasureState instance for every
 * call, so the Measurer must read its inputs and write its results into that object during the
 * call.
 */
package app.constraint.solver;

import java.util.ArrayList;

public class ConstraintMeasurer {
    /**
     * A single instance is overwritten by every measureWidget call, so its values mean something
     * only during a call or right after it.
     */
    public MeasureState measureState = new MeasureState();
    /**
     * Set once by the constructor. runLayoutPass and measureContainer call S1, o1, G and F on this
     * field rather than on their container2 argument.
     */
    public x.f_2 container;
    /**
     * Raw list of the widgets whose horizontal or vertical behavior is MATCH_CONSTRAINT.
     * collectConstrained rebuilds it and measureContainer's re-measure loop walks it.
     */
    public final ArrayList measuredWidgets = new ArrayList();

    /**
     * measureWidget writes the inputs (both behaviors, width, height, measureStrategy). The
     * Measurer writes the outputs (the result fields and changed).
     */
    public static class MeasureState {
        public int height;
        public x.e_2.b_2 horizontalBehavior;
        public int measureStrategy;
        public boolean resultHasBaseline;
        public int resultBaseline = 0;
        public int resultHeight;
        public int resultWidth;
        public x.e_2.b_2 verticalBehavior;
        public int width;
        public boolean changed;
        /**
         * These are static but not final. MODE_FIRST is used in the first re-measure round and
         * MODE_SECOND in the second; MODE_DEFAULT is used by measureChildren and restored after
         * each call.
         */
        public static int MODE_DEFAULT = 0;
        public static int MODE_FIRST = 1;
        public static int MODE_SECOND = 2;

    }

    /**
     * measure must fill the result fields of the state it is given; finish is called once after
     * the measureChildren loop.
     */
    public interface Measurer {
        void measure(x.e_2 widget, MeasureState measureState);
        void finish();
    }

    public ConstraintMeasurer(x.f_2 container2) {
        this.container = container2;
    }

    /**
     * Returns the changed flag the Measurer leaves in measureState, which is false unless the
     * Measurer sets it, because the flag is reset before the call.
     */
    public final boolean measureWidget(Measurer measurer, x.e_2 widget, int measureStrategy) {
        this.measureState.horizontalBehavior = widget.y();
        this.measureState.verticalBehavior = widget.R();
        this.measureState.width = widget.U();
        this.measureState.height = widget.v();
        this.measureState.changed = false;
        this.measureState.measureStrategy = measureStrategy;
        boolean matchHorizontal = x.e_2.b_2.MATCH_CONSTRAINT == this.measureState.horizontalBehavior;
        boolean matchVertical = x.e_2.b_2.MATCH_CONSTRAINT == this.measureState.verticalBehavior;
        // A ratio applies only when the axis is MATCH_CONSTRAINT and widget.d0 is positive.
        boolean horizontalUseRatio = matchHorizontal && widget.d0 > 0.0f;
        boolean verticalUseRatio = matchVertical && widget.d0 > 0.0f;
        // Example: horizontal MATCH_CONSTRAINT, d0 of 1.5 and y_3[0] equal to 4 means the Measurer
        // is told FIXED for width. The widget's own behavior is left unchanged.
        if (horizontalUseRatio && widget.y_3[0] == 4) {
            this.measureState.horizontalBehavior = x.e_2.b_2.FIXED;
        }
        if (verticalUseRatio && widget.y_3[1] == 4) {
            this.measureState.verticalBehavior = x.e_2.b_2.FIXED;
        }
        measurer.measure(widget, this.measureState);
        // The result fields are never cleared beforehand, so a Measurer that skips one of them
        // makes the value from the previous widget get written back here.
        widget.g1(this.measureState.resultWidth);
        widget.I0(this.measureState.resultHeight);
        widget.H0(this.measureState.resultHasBaseline);
        widget.x0(this.measureState.resultBaseline);
        // Reset so that a later caller reading the state does not see the round-specific mode.
        this.measureState.measureStrategy = MeasureState.MODE_DEFAULT;
        return this.measureState.changed;
    }

    /**
     * Measures each child once with MODE_DEFAULT, skipping the children the skip rules below
     * select, then calls finish.
     */
    public final void measureChildren(x.f_2 container2) {
        int childCount = container2.L0.size();
        // O1(64) controls whether children resolved on both sides are skipped; O1(1) controls the
        // extra skip rules further down.
        boolean optimiseDimensions = container2.O1(64);
        Measurer measurer = container2.E1();
        for (int i = 0; i < childCount; i++) {
            x.e_2 child = (x.e_2) container2.L0.get(i);
            // Children that are x.g_2 or x.a_2 instances, or whose j0() is true, are never
            // measured here.
            if (child instanceof x.g_2 || child instanceof x.a_2 || child.j0()) {
                continue;
            }
            // Both sides already resolved by the direct solver
            if (optimiseDimensions && child.e_4 != null && child.f != null && child.e_4.e.j && child.f.e.j) {
                continue;
            }
            x.e_2.b_2 widthBehavior = child.s(0);
            x.e_2.b_2 heightBehavior = child.s(1);
            // Skipped when both axes are MATCH_CONSTRAINT and neither w nor x_3 equals 1; for
            // example w=0 and x_3=2 skips the child.
            boolean skip = (x.e_2.b_2.MATCH_CONSTRAINT == widthBehavior && child.w != 1 && x.e_2.b_2.MATCH_CONSTRAINT == heightBehavior && child.x_3 != 1);
            if (!skip && container2.O1(1)) {
                // With O1(1) set, one MATCH_CONSTRAINT axis whose w or x_3 is 0, paired with a
                // non-MATCH_CONSTRAINT other axis and g0() false, is also skipped.
                if (x.e_2.b_2.MATCH_CONSTRAINT == widthBehavior && child.w == 0 && x.e_2.b_2.MATCH_CONSTRAINT != heightBehavior && !child.g0()) {
                    skip = true;
                }
                if (x.e_2.b_2.MATCH_CONSTRAINT == heightBehavior && child.x_3 == 0 && x.e_2.b_2.MATCH_CONSTRAINT != widthBehavior && !child.g0()) {
                    skip = true;
                }
                // Any MATCH_CONSTRAINT axis combined with a positive d0 is skipped under O1(1).
                if ((x.e_2.b_2.MATCH_CONSTRAINT == widthBehavior || x.e_2.b_2.MATCH_CONSTRAINT == heightBehavior) && child.d0 > 0.0f) {
                    skip = true;
                }
            }
            if (!skip) {
                measureWidget(measurer, child, MeasureState.MODE_DEFAULT);
            }
        }
        // Called even when no child was measured or childCount is 0.
        measurer.finish();
    }

    /**
     * Saves the results of G() and F() and passes 0 to W0 and V0. It then hands the two specs to
     * g1 and I0, passes the saved values back, and runs S1 with the pass number and o1 on the
     * field container.
     */
    public final void runLayoutPass(x.f_2 container2, String tag, int pass, int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidthPadding = container2.G();
        int originalHeightPadding = container2.F();
        container2.W0(0);
        container2.V0(0);
        container2.g1(widthMeasureSpec);
        container2.I0(heightMeasureSpec);
        container2.W0(originalWidthPadding);
        container2.V0(originalHeightPadding);
        this.container.S1(pass);
        this.container.o1();
    }

    /**
     * Returns 0L on every path. A mode is treated as exact only when it equals 1073741824.
     */
    public long measureContainer(x.f_2 container2, int optimizationLevel, int paddingX, int paddingY, int widthMode, int widthSize, int heightMode, int heightSize, int startingEdgeSize, int endingEdgeSize) {
        boolean solved;
        Measurer measurer = container2.E1();
        int childCount = container2.L0.size();
        int startWidth = container2.U();
        int startHeight = container2.v();
        // Batch solving is considered when the flag check passes for 128 or for 64; batchMeasure
        // records the 128 case alone.
        boolean batchMeasure = x.j_2.b(optimizationLevel, 128);
        boolean batch = batchMeasure || x.j_2.b(optimizationLevel, 64);
        // Scans the children and turns batch off at the first child with g0() or i0() true. The
        // ratio terms add no case beyond those two calls.
        if (batch) {
            int j = 0;
            while (true) {
                if (j >= childCount) {
                    break;
                }
                x.e_2 child = (x.e_2) container2.L0.get(j);
                boolean matchWidth = x.e_2.b_2.MATCH_CONSTRAINT == child.y();
                boolean matchHeight = x.e_2.b_2.MATCH_CONSTRAINT == child.R();
                boolean ratio = false;
                boolean matchConstraints = matchWidth && matchHeight;
                if (matchConstraints && child.t() > 0.0f) {
                    ratio = true;
                }
                if ((child.g0() && ratio) || (child.i0() && ratio) || child.g0() || child.i0()) {
                    batch = false;
                    break;
                }
                j++;
            }
        }
        if (batch) {
            boolean flag = u.d_2.r;
        }
        boolean problematicLayout = widthMode == 1073741824 && heightMode == 1073741824;
        // Batch is kept only when both modes are exact or batchMeasure holds.
        batch = batch && (problematicLayout || batchMeasure);
        int dependencies = 0;
        if (!batch) {
            solved = false;
        } else {
            // The requested sizes are capped by E() and D(); for example, widthSize 500 with E()
            // of 400 gives 400.
            int widthSize2 = Math.min(container2.E(), widthSize);
            int heightSize2 = Math.min(container2.D(), heightSize);
            if (widthMode == 1073741824 && container2.U() != widthSize2) {
                container2.g1(widthSize2);
                container2.H1();
            }
            if (heightMode == 1073741824 && container2.v() != heightSize2) {
                container2.I0(heightSize2);
                container2.H1();
            }
            // When both axes are exact, B1 handles them and dependencies becomes 2. Otherwise C1
            // runs and each exact axis adds a D1 call and one dependency; for example, an exact
            // width alone gives dependencies 1.
            if (widthMode == 1073741824 && heightMode == 1073741824) {
                solved = container2.B1(batchMeasure);
                dependencies = 2;
            } else {
                solved = container2.C1(batchMeasure);
                if (widthMode == 1073741824) {
                    solved = container2.D1(batchMeasure, 0) & solved;
                    dependencies = 1;
                }
                if (heightMode == 1073741824) {
                    solved = container2.D1(batchMeasure, 1) & solved;
                    dependencies++;
                }
            }
            if (solved) {
                container2.l1(widthMode == 1073741824, heightMode == 1073741824);
            }
        }
        // An early return happens only when the solve succeeded on both axes; in every other case
        // the full measuring path runs.
        if (solved && dependencies == 2) {
            return 0L;
        }
        // Saved here and passed back to R1 at the end, so the value survives the passes in
        // between.
        int optimizationLevel2 = container2.F1();
        if (childCount > 0) {
            measureChildren(container2);
        }
        // Runs even with no children, which empties measuredWidgets.
        collectConstrained(container2);
        int measuredSize = this.measuredWidgets.size();
        if (childCount > 0) {
            runLayoutPass(container2, "First pass", 0, startWidth, startHeight);
        }
        if (measuredSize > 0) {
            boolean containerHorizontalDimUnknown = x.e_2.b_2.WRAP_CONTENT == container2.y();
            boolean containerVerticalDimUnknown = x.e_2.b_2.WRAP_CONTENT == container2.R();
            int maxWidth = Math.max(container2.U(), this.container.G());
            int maxHeight = Math.max(container2.v(), this.container.F());
            for (int i2 = 0; i2 < measuredSize; i2++) {
                x.e_2 widget = (x.e_2) this.measuredWidgets.get(i2);
            }
            int i3 = 0;
            // Round 0 measures with MODE_FIRST. If any size or baseline changed, pass 1 runs and
            // round 1 measures with MODE_SECOND; a further change runs pass 2, and then the loop
            // stops because i3 has reached 2.
            while (i3 < 2) {
                boolean rerun = false;
                for (int i4 = 0; i4 < measuredSize; i4++) {
                    x.e_2 widget = (x.e_2) this.measuredWidgets.get(i4);
                    // Skips x.h_2 and x.g_2 instances, widgets whose T() is 8 and, when batch is
                    // on, widgets resolved on both sides.
                    if (!(widget instanceof x.h_2) && !(widget instanceof x.g_2)) {
                        if (widget.T() != 8 && (!batch || !widget.e_4.e.j || !widget.f.e.j)) {
                            int prevWidth = widget.U();
                            int prevHeight = widget.v();
                            int prevBaseline = widget.n();
                            // rerun accumulates across widgets, so a change in any single widget
                            // triggers another pass.
                            boolean rerun2 = rerun | measureWidget(measurer, widget, i3 == 1 ? MeasureState.MODE_SECOND : MeasureState.MODE_FIRST);
                            int measuredWidth = widget.U();
                            int measuredHeight = widget.v();
                            // A width change sets rerun. When the container width is WRAP_CONTENT,
                            // it also raises maxWidth to K() plus e() of the RIGHT anchor whenever
                            // K() exceeds maxWidth.
                            if (measuredWidth != prevWidth) {
                                widget.g1(measuredWidth);
                                if (containerHorizontalDimUnknown && widget.K() > maxWidth) {
                                    maxWidth = Math.max(maxWidth, widget.K() + widget.m(x.d_2.b_2.RIGHT).e());
                                }
                                rerun2 = true;
                            }
                            if (measuredHeight != prevHeight) {
                                widget.I0(measuredHeight);
                                if (containerVerticalDimUnknown && widget.p() > maxHeight) {
                                    maxHeight = Math.max(maxHeight, widget.p() + widget.m(x.d_2.b_2.BOTTOM).e());
                                }
                                rerun2 = true;
                            }
                            // A baseline change forces a rerun only for widgets whose X() is true.
                            if (widget.X() && prevBaseline != widget.n()) {
                                rerun2 = true;
                            }
                            rerun = rerun2;
                        }
                    }
                }
                if (rerun) {
                    i3++;
                    runLayoutPass(container2, "intermediate pass", i3, startWidth, startHeight);
                } else {
                    break;
                }
            }
        }
        container2.R1(optimizationLevel2);
        return 0L;
    }

    /**
     * Rebuilds measuredWidgets from the container's children; the else-if adds a widget that
     * matches on both axes only once.
     */
    public void collectConstrained(x.f_2 container2) {
        this.measuredWidgets.clear();
        int count = container2.L0.size();
        for (int i = 0; i < count; i++) {
            x.e_2 widget = (x.e_2) container2.L0.get(i);
            if (widget.y() == x.e_2.b_2.MATCH_CONSTRAINT) {
                this.measuredWidgets.add(widget);
            } else if (widget.R() == x.e_2.b_2.MATCH_CONSTRAINT) {
                this.measuredWidgets.add(widget);
            }
        }
        container2.H1();
    }
}
