package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建Recycler滚动处理所需的一些逻辑, 例如尺寸计算等。
 */
public abstract class BaseRecyclerScroller extends RecyclerView.SmoothScroller {

}
