package com.vivo.moodcube.ui.welravex;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a DeformGridView, one per position.
 */
public interface DeformAdapter {
    int getItemCount();

    View createItemView(int position, ViewGroup parent);
}
