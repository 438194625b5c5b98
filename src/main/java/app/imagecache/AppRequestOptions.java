/*
 * Subclass of the g2 options type whose overrides forward to the parent and cast the result, so
 * chained option calls keep returning AppRequestOptions. AppRequestManager.w builds one with the
 * default constructor when it is given options of another type.
 */
package app.imagecache;

import g2.a_2;
import g2.f_2;

/**
 * The class is final, so every cast in it targets exactly this type.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {


    @Override
    public AppRequestOptions d0(boolean z) {
        // Each cast here throws ClassCastException if the parent returns something that is not an
        // AppRequestOptions. The parent must return this instance or a copy of it.
        return (AppRequestOptions) super.d0(z);
    }

    @Override
    public AppRequestOptions a(a_2 options) {
        // AppRequestManager.w calls this on a new instance with options that are not yet
        // AppRequestOptions. The cast is what lets it pass an AppRequestOptions on to its parent.
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions clone() {
        // The clone is cast back the same way, so it can be chained with the subtype's return
        // types.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class cls) {
        return (AppRequestOptions) super.d(cls);
    }

    @Override
    public AppRequestOptions e(q1.j_2 cacheStrategy) {
        return (AppRequestOptions) super.e(cacheStrategy);
    }

    @Override
    public AppRequestOptions f(x1.l_2 downsampleStrategy) {
        return (AppRequestOptions) super.f(downsampleStrategy);
    }

    @Override
    public AppRequestOptions g(int i) {
        return (AppRequestOptions) super.g(i);
    }

    @Override
    public AppRequestOptions J() {
        return (AppRequestOptions) super.J();
    }

    @Override
    public AppRequestOptions K() {
        return (AppRequestOptions) super.K();
    }

    @Override
    public AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @Override
    public AppRequestOptions P(int i, int i2) {
        return (AppRequestOptions) super.P(i, i2);
    }

    @Override
    public AppRequestOptions Q(int i) {
        return (AppRequestOptions) super.Q(i);
    }

    @Override
    public AppRequestOptions R(com.bumptech.glide.g_2 priority) {
        return (AppRequestOptions) super.R(priority);
    }

    @Override
    public AppRequestOptions V(n1.g_2 option, Object obj) {
        return (AppRequestOptions) super.V(option, obj);
    }

    @Override
    public AppRequestOptions W(n1.f_2 key) {
        return (AppRequestOptions) super.W(key);
    }

    @Override
    public AppRequestOptions X(float f) {
        return (AppRequestOptions) super.X(f);
    }

    @Override
    public AppRequestOptions Y(boolean z) {
        return (AppRequestOptions) super.Y(z);
    }

    @Override
    public AppRequestOptions a0(n1.l_2 transformation) {
        return (AppRequestOptions) super.a0(transformation);
    }
}
