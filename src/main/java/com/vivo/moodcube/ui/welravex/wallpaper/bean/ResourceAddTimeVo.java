/*
 * Pairs a category and scene code with package create and modify times. Two static instances give
 * fixed category/scene pairs, the behavior one using category 13 as ResItem does.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class ResourceAddTimeVo {
    public int category;
    public int sceneCode;
    /**
     * Shared mutable instances: changing their fields changes them everywhere they are used.
     */
    public static final ResourceAddTimeVo ORIGIN_LIST_TIME_VO = new ResourceAddTimeVo(100, 2);
    public static final ResourceAddTimeVo BEHAVIOR_LIST_TIME_VO = new ResourceAddTimeVo(13, 1);

    public long packageCreateTime;
    public long packageModifiedTime;

    public ResourceAddTimeVo() {

    }

    public ResourceAddTimeVo(int category, int sceneCode) {
        this.category = category;
        this.sceneCode = sceneCode;
    }

    /**
     * Compares only category and scene code, ignoring the times; null gives false.
     */
    public boolean isSame(ResourceAddTimeVo vo) {
        if (vo != null) {
            return category == vo.category && sceneCode == vo.sceneCode;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ResourceAddTimeVo{" +
                "category=" + category +
                ", sceneCode=" + sceneCode +
                ", packageCreateTime=" + packageCreateTime +
                ", packageModifiedTime=" + packageModifiedTime +
                '}';
    }
}
