/*
 * Builds its dialog once in the constructor and wires three click handlers that all forward to one
 * settable listener. showTip formats the mobile_tips string with the given size, hands it to the
 * dialog and shows it, ignoring calls within 200 ms of the last one.
 */
package app.wallpaper.deform;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.vivo.moodcube.R;

/**
 * 移动数据加载提示对话框
 */
public class MobileDataTipDialog {

    private DialogInterface.OnClickListener clickListener;

    private d_2 dialog;
    private long lastShowTime = -1;

    public MobileDataTipDialog(Context context) {
        dialog = new e_2(context, -1)
                .O(R.string.mobile_tips_title)
                .o(R.string.continue_load, this::onContinueClick)
                .G(R.string.wlan_book, this::onWlanBookClick)
                .L(R.string.cancel, this::onCancelClick)
                .c();
        // TYPE_APPLICATION_OVERLAY lets the window show without an activity, which requires the
        // overlay permission at runtime.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    /**
     * All three handlers call the same listener, which can tell them apart only by the which
     * argument. With no listener set, a click does nothing here.
     */
    private void onContinueClick(DialogInterface dialog, int which) {
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    private void onWlanBookClick(DialogInterface dialog, int which) {
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void showTip(String size) {
        // ignore repeated calls within 200 ms
        if (System.currentTimeMillis() - lastShowTime < 200) {
            return;
        }
        dialog.l(dialog.getContext().getString(R.string.mobile_tips, size));
        dialog.show();
        // lastShowTime starts at -1, so the first call always shows. The stamp is taken after
        // show.
        lastShowTime = System.currentTimeMillis();
    }

}
