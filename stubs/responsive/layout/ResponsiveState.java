// Stand-in for the vendor UI kit's responsive-layout state: the window mode, screen orientation and size class of a context.
package responsive.layout;

public class ResponsiveState {
    public static final int WINDOW_FULL_SCREEN = 4;
    public static final int WINDOW_MULTI_WINDOW = 8;
    public static final int SCREEN_PORTRAIT = 1;
    public static final int SCREEN_LANDSCAPE = 16;

    /**
     * WINDOW_FULL_SCREEN or WINDOW_MULTI_WINDOW.
     */
    public int windowState;
    /**
     * SCREEN_PORTRAIT or SCREEN_LANDSCAPE.
     */
    public int screenState;
    /**
     * windowState and screenState together, as bits.
     */
    public int mode;
    private final WindowInfo windowInfo;

    public ResponsiveState(int windowState, int screenState, int sizeType) {
        this.windowState = windowState;
        this.screenState = screenState;
        this.mode = windowState | screenState;
        this.windowInfo = new WindowInfo(sizeType);
    }

    public WindowInfo getWindowInfo() {
        return windowInfo;
    }

    public static class WindowInfo {
        public static final int SIZE_COMPACT = 1;
        public static final int SIZE_MEDIUM = 2;
        public static final int SIZE_EXPANDED = 4;

        private final int sizeType;

        public WindowInfo(int sizeType) {
            this.sizeType = sizeType;
        }

        /**
         * SIZE_COMPACT below 600dp of smallest width, SIZE_MEDIUM below 840dp, else SIZE_EXPANDED.
         */
        public int getSizeType() {
            return sizeType;
        }
    }
}
