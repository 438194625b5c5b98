/*
 * A VectorDrawable that can be inflated straight from an XML resource id and that passes its
 * canvas to NightModeHelper.disableNightMode before every draw.
 */
package com.vivo.moodcube.ui.welravex.colorstyle;

import app.imagecache.PelsaLiaLog;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import ui.nightmode.NightModeHelper;

import org.xmlpull.v1.XmlPullParserException;

public class MyVectorDrawable extends VectorDrawable {
    private static final String TAG = MyVectorDrawable.class.getSimpleName();

    /**
     * Moves to the first START_TAG (2) or END_DOCUMENT (1). If there is no start tag, a warning is
     * logged and inflation is still tried. Parse and I/O errors return null, and the parser is
     * closed on every path.
     */
    public static MyVectorDrawable create(Resources res, int resId) {
        XmlResourceParser parser = res.getXml(resId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            // skip ahead to the first start tag or the end of the document
            do {
                type = parser.next();
            } while (type != 2 && type != 1);
            if (type != 2) {
                PelsaLiaLog.warn(TAG, "create No start tag found");
            }
            MyVectorDrawable drawable = new MyVectorDrawable();
            drawable.inflate(res, parser, attrs);
            return drawable;
        } catch (XmlPullParserException e) {
            PelsaLiaLog.warn(TAG, "create", e);
            return null;
        } catch (IOException e2) {
            PelsaLiaLog.warn(TAG, "create", e2);
            return null;
        } finally {
            parser.close();
        }
    }

    public void draw(Canvas canvas) {
        NightModeHelper.disableNightMode(canvas);
        super.draw(canvas);
    }
}
