/*
 * Carries a theme's style, resource id, name and thumbnail as four strings. All are set by the
 * constructor and each can be replaced through its own setter. No field is validated, so any of
 * them may be null.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class CurThemeInfoRes {
    private String style;
    private String resId;
    private String name;
    private String thumb;


    public CurThemeInfoRes(String style, String resId , String name , String thumb){
        this.style = style;
        this.resId = resId;
        this.name = name;
        this.thumb = thumb;

    }
    public String getName() {
        return name;
    }

    public String getResId() {
        return resId;
    }

    public String getStyle() {
        return style;
    }

    public String getThumb() {
        return thumb;
    }



    public void setName(String name) {
        this.name = name;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "CurThemeInfoRes{" +
                "style='" + style + '\'' +
                ", resId='" + resId + '\'' +
                ", name='" + name + '\'' +
                ", thumb='" + thumb + '\'' +
                '}';
    }
}
