/*
 * Response holder with a status, a message and a ResourceAddTimeVo list. The default array holds
 * the two shared static ResourceAddTimeVo instances, not copies.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

import java.util.ArrayList;

public class NewTagsCollectionVo {
    public static final ResourceAddTimeVo[] NEW_TAGS_DEFAULT_PARAMS = new ResourceAddTimeVo[]{
            ResourceAddTimeVo.ORIGIN_LIST_TIME_VO,
            ResourceAddTimeVo.BEHAVIOR_LIST_TIME_VO
    };

    public int stat;
    public String msg;
    public ArrayList<ResourceAddTimeVo> sceneItemList;
}
