// Stand-in for the phone ROM's vivo.app.themeicon.SystemFilletListener: told when the system corner (fillet) changes.
package vivo.app.themeicon;

public interface SystemFilletListener {
    /**
     * @param type the fillet level (0-3) that was set
     * @param px   the corner radius in pixels, -1 for the ROM's default radius
     */
    void onSystemFilletChanged(int type, int px);
}
