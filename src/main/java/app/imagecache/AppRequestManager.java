/*
 * Subclass of the Glide package's request manager that makes its builders AppRequestBuilder
 * instances and turns options handed to w into AppRequestOptions.
 */
package app.imagecache;

import android.content.Context;

import g2.f_2;

public class AppRequestManager extends com.bumptech.glide.k_2 {
    public AppRequestManager(com.bumptech.glide.c_2 glide, d2.h_2 lifecycle, d2.l_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder l(Class cls) {
        // The parent's fields a and b fill the glide and context slots, with this manager as the
        // request manager.
        return new AppRequestBuilder(this.a, this, cls, this.b);
    }

    @Override
    public AppRequestBuilder m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public void w(f_2 options) {
        f_2 appliedOptions;
        if (options instanceof AppRequestOptions) {
            appliedOptions = options;
        } else {
            appliedOptions = new AppRequestOptions().a(options);
        }
        super.w(appliedOptions);
    }
}
