/*
 * Keeps a wallpaper item's download state (status, label, size text, progress) and shows it on up
 * to four views, any of which may be null. setLabel and setSizeText only store text that the next
 * setStatus puts on screen, so they are called before the status switch. setProgress stores a
 * clamped percentage and redraws the two bars at once only while downloading or paused. setStatus
 * hides all four views, then shows the ones its status needs.
 */
package download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.DownloadStatus;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.TextProgressBar;

/**
 * Drives the download views of one wallpaper item. The label text shows a finished item's label,
 * the icon text the size of an item not yet downloaded, and the centre bar with the state bar the
 * progress of a running or paused download.
 */
public class DownloadProgressHolder {
    public final TextProgressBar centerProgress;
    public final ProgressBar stateProgress;
    public final TextView labelText;
    public final TextProgressBar iconText;

    /**
     * Starts as INIT, but the constructor shows nothing; the views change only when setStatus is
     * called.
     */
    public DownloadStatus status = DownloadStatus.INIT;
    public String label;
    public String sizeText;
    public int progress;

    public DownloadProgressHolder(TextProgressBar centerProgress, ProgressBar stateProgress,
                                  TextView labelText, TextProgressBar iconText) {
        this.centerProgress = centerProgress;
        this.stateProgress = stateProgress;
        this.labelText = labelText;
        this.iconText = iconText;
        if (stateProgress != null) {
            // A maximum of 100 matches the 0..100 percentage from setProgress, so a progress of 40
            // fills 40% of the bar.
            stateProgress.setMax(100);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    /**
     * A percentage; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // Stored in any status, so a later switch to DOWNLOADING shows it; 130 becomes 100 and -5
        // becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (status == DownloadStatus.DOWNLOADING || status == DownloadStatus.PAUSE) {
            showProgress();
        }
    }

    /**
     * Shows the views of the new status. The label, size and progress set before are used.
     */
    public void setStatus(DownloadStatus status) {
        this.status = status;
        // Hiding every view first keeps the views of the previous status from staying on screen.
        setVisible(labelText, false);
        setVisible(iconText, false);
        setVisible(centerProgress, false);
        setVisible(stateProgress, false);
        switch (status) {
            case COMPLETE:
                if (labelText != null) {
                    labelText.setText(label);
                    setVisible(labelText, true);
                }
                break;
            case INIT:
                if (iconText != null) {
                    // A null or empty size falls back to the generic download text.
                    String text = (sizeText == null || sizeText.isEmpty())
                            ? iconText.getContext().getString(R.string.wallpaper_download) : sizeText;
                    iconText.setText(text);
                    iconText.setProgress(0);
                    setVisible(iconText, true);
                }
                break;
            case WAIT_CANCEL:
                if (labelText != null) {
                    labelText.setText(R.string.wallpaper_download_wait_cancel);
                    setVisible(labelText, true);
                }
                break;
            case DOWNLOADING:
            case PAUSE:
                setVisible(centerProgress, true);
                setVisible(stateProgress, true);
                showProgress();
                break;
            // Any other status leaves all four views hidden.
            default:
                break;
        }
    }

    private void showProgress() {
        if (centerProgress != null) {
            // While paused the centre bar shows the paused text instead of a number; at progress
            // 42 while downloading it shows "42%".
            String text = status == DownloadStatus.PAUSE
                    ? centerProgress.getContext().getString(R.string.wallpaper_download_paused)
                    : progress + "%";
            centerProgress.setText(text);
            centerProgress.setProgress(progress);
        }
        if (stateProgress != null) {
            stateProgress.setProgress(progress);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
