package app.download;

/**
 * What a wallpaper item's download view shows.
 */
public enum DownloadStatus {
    /** Not downloaded yet: the size or a download label. */
    INIT,
    /** Running: the progress. */
    DOWNLOADING,
    /** Paused: the progress reached so far. */
    PAUSE,
    /** A cancel was asked for and is being confirmed. */
    WAIT_CANCEL,
    /** On the device: the item's label. */
    COMPLETE
}
