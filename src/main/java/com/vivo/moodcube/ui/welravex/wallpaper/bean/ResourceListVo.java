/*
 * Holds one page of online resource items, with a status value and an integer next-page flag.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

import java.util.ArrayList;

/**
 * 在线 MoodItem 列表的数据结构
 *
 */

public class ResourceListVo {

    private static final int FLAG_HAS_NEXT = 1;

    /**
     * 在线数据的状态值
     */
    private int stat;

    /**
     * 是否有下一页
     */
    private int hasNext;

    /**
     * 数据对象
     */
    public ArrayList<ResItem> resourceCenterList;

    public boolean hasNextPage() {
        // Only exactly 1 counts as having another page.
        return hasNext == FLAG_HAS_NEXT;
    }
}
