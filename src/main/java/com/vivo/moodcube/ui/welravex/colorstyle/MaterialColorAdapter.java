/*
 * Splits a flat list of color models into RecyclerView pages of four. updateColor replaces the
 * list and the paging and animation state. onCreateViewHolder inflates one MaterialColorView per
 * page, and onBindViewHolder gives that view its slice of the list, the shared listener and the
 * last selected model. A page-index marker lets a single bind of a single page play the selection
 * animation.
 */
package com.vivo.moodcube.ui.welravex.colorstyle;

import app.imagecache.PelsaLiaLog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.moodcube.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialColorAdapter extends RecyclerView.Adapter<MaterialColorAdapter.MaterialColorViewHolder> {
    private static final String TAG = MaterialColorAdapter.class.getSimpleName();
    /**
     * Page that should animate on its next bind; -1 means none.
     */
    private int mCurrentPageIndex;
    private MaterialColorModel mLastSelectedColorModel;
    private boolean mIsNeedAnimation = false;
    private MaterialColorView.MaterialColorListener mColorListener;
    private List<MaterialColorModel> mMaterialColorModels = new ArrayList();
    private int mTipType = 0;
    /**
     * Shared by every adapter and view: a swatch click sets it false, and later clicks are ignored
     * while it stays false.
     */
    public static boolean sysColorClickAble = true;
    public static class MaterialColorViewHolder extends RecyclerView.ViewHolder {
        View mRootView;

        public MaterialColorViewHolder(View itemView) {
            super(itemView);
            this.mRootView = itemView;
        }
    }

    public MaterialColorAdapter(MaterialColorView.MaterialColorListener listener) { this.mCurrentPageIndex = -1;
        this.mColorListener = listener;
    }

    /**
     * Pages of four, rounded up: 9 models give ceil(2.25) = 3 pages, and an empty list gives 0.
     */
    public int getItemCount() { return (int) Math.ceil(this.mMaterialColorModels.size() / 4.0f);
    }

    public void onBindViewHolder(MaterialColorViewHolder viewHolder, final int position) {
        MaterialColorView materialColorView = (MaterialColorView) viewHolder.mRootView.findViewById(R.id.root_materialColor);
        materialColorView.setListener(this.mColorListener);
        int size = this.mMaterialColorModels.size();
        // Slice bounds [i, i2) are clipped to the list size, so with 9 models page 2 covers index
        // 8 only.
        int i = position * MaterialColorView.CHILD_SIZE;
        int i2 = i + MaterialColorView.CHILD_SIZE;
        if (i2 > size) {
            i2 = size;
        }
        int i3 = this.mCurrentPageIndex;
        boolean z = true;
        // Animates only when this is the marked page and animation was requested; clearing the
        // mark stops later rebinds of the same page from replaying it.
        boolean z2 = position == i3 && this.mIsNeedAnimation;
        if (z2) {
            this.mCurrentPageIndex = -1;
        } else {
            z = false;
        }
        PelsaLiaLog.debug(TAG, "onBindViewHolder - currentPageNeedAnim: " + z2 + "  position: " + position);
        materialColorView.updateColor(this.mTipType, this.mMaterialColorModels.subList(i, i2), position, z, this.mLastSelectedColorModel);
    }

    public MaterialColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaterialColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_color_view, parent, false));
    }

    /**
     * Copies colorModels into the adapter's own list; null leaves that list empty. With needNotify
     * false, the caller must trigger the refresh itself.
     */
    public void updateColor(int tipType, List<MaterialColorModel> colorModels, boolean needNotify, int currentPageIndex, boolean isNeedAnimation, MaterialColorModel lastColorModel) {
        this.mLastSelectedColorModel = lastColorModel;
        this.mMaterialColorModels.clear();
        this.mTipType = tipType;
        this.mCurrentPageIndex = currentPageIndex;
        this.mIsNeedAnimation = isNeedAnimation;
        if (colorModels != null) {
            this.mMaterialColorModels.addAll(colorModels);
        }
        if (needNotify) {
            notifyDataSetChanged();
        }
    }
}
