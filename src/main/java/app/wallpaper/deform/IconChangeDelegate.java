/*
 * Forwards an icon change, with the new and old style, shape, level and city, to the given
 * callback and then logs both sets.
 */
package app.wallpaper.deform;

import app.imagecache.PelsaLiaLog;

import android.os.RemoteException;

import pelsalia.ipc.PelsaLiaCallback;

public class IconChangeDelegate {
    public void applyIconStyle(
        PelsaLiaCallback pelsaLiaCallback,
        int newStyle,
        int newShape,
        int newExquisiteLevel,
        int newCity,
        int oldStyle,
        int oldShape,
        int oldExquisiteLevel,
        int oldCity) throws RemoteException {
        // The callback runs first, so a RemoteException it throws reaches the caller and the log
        // line is skipped.
        pelsaLiaCallback.onBoundsChanged(newStyle,newShape,newExquisiteLevel,newCity,oldStyle,oldShape,oldExquisiteLevel,oldCity);
        PelsaLiaLog.debug("IconChangeDelegate_rom16", " style:" + newStyle +
                " shape:" + newShape + " size:" + newExquisiteLevel + ",exquisiteStyle: " + newCity + " oldStyle:" + oldStyle + " oldShape:" + oldShape +
                " oldSize:" + oldExquisiteLevel + " oldExquisiteStyle:" + oldCity);
    }
}
