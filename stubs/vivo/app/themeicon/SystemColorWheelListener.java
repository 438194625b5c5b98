// Stand-in for the phone ROM's vivo.app.themeicon.SystemColorWheelListener: told when the system colour mode or colour wheel changes.
package vivo.app.themeicon;

public interface SystemColorWheelListener {
    /**
     * @param mode       the system colour mode (0 default, 1 wallpaper, 2 and 3 chosen colours)
     * @param colorWheel the 15-colour wheel
     */
    void onSystemColorWheelChanged(int mode, int[] colorWheel);
}
