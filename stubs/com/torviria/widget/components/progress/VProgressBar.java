// Stand-in for the vendor UI kit's progress bar: a small spinning ProgressBar.
package com.torviria.widget.components.progress;

import android.content.Context;
import android.widget.ProgressBar;

public class VProgressBar extends ProgressBar {
    public VProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }
}
