/*
 * Subclasses the request builder from the Glide package so that every chained call returns
 * AppRequestBuilder instead of the parent type. Each override only forwards its arguments to the
 * parent method of the same name and casts the result, and the class adds no state of its own.
 * AppRequestManager.l creates these builders and passes itself in as the request manager.
 */
package app.imagecache;

import android.content.Context;
import android.net.Uri;

import g2.a_2;
import g2.e_2;

import app.cache.f_2;

public class AppRequestBuilder extends com.bumptech.glide.j_2 implements Cloneable {
    /**
     * The arguments go unchanged to the parent constructor, and AppRequestManager.l supplies them
     * in this order.
     */
    public AppRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.k_2 requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public AppRequestBuilder e(q1.j_2 cacheStrategy) {
        // Each cast in this class holds only while the parent returns an AppRequestBuilder, such
        // as this instance. If the parent returned any other builder type, the cast would throw
        // ClassCastException at the caller.
        return (AppRequestBuilder) super.e(cacheStrategy);
    }

    @Override
    public AppRequestBuilder f(x1.l_2 downsampleStrategy) {
        return (AppRequestBuilder) super.f(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder g(int i) {
        return (AppRequestBuilder) super.g(i);
    }

    @Override
    public AppRequestBuilder r0(e_2 listener) {
        return (AppRequestBuilder) super.r0(listener);
    }

    @Override
    public AppRequestBuilder s0(Uri uri) {
        return (AppRequestBuilder) super.s0(uri);
    }

    @Override
    public AppRequestBuilder t0(Object obj) {
        return (AppRequestBuilder) super.t0(obj);
    }

    @Override
    public AppRequestBuilder K() {
        return (AppRequestBuilder) super.K();
    }

    @Override
    public AppRequestBuilder L() {
        return (AppRequestBuilder) super.L();
    }

    @Override
    public AppRequestBuilder M() {
        return (AppRequestBuilder) super.M();
    }

    @Override
    public AppRequestBuilder P(int i, int i2) {
        return (AppRequestBuilder) super.P(i, i2);
    }

    @Override
    public AppRequestBuilder Q(int i) {
        return (AppRequestBuilder) super.Q(i);
    }

    @Override
    public AppRequestBuilder R(com.bumptech.glide.g_2 priority) {
        return (AppRequestBuilder) super.R(priority);
    }

    @Override
    public AppRequestBuilder V(n1.g_2 option, Object obj) {
        return (AppRequestBuilder) super.V(option, obj);
    }

    @Override
    public AppRequestBuilder W(f_2 key) {
        return (AppRequestBuilder) super.W(key);
    }

    @Override
    public AppRequestBuilder X(float f) {
        return (AppRequestBuilder) super.X(f);
    }

    @Override
    public AppRequestBuilder Y(boolean z) {
        return (AppRequestBuilder) super.Y(z);
    }

    @Override
    public AppRequestBuilder a0(n1.l_2 transformation) {
        return (AppRequestBuilder) super.a0(transformation);
    }

    @Override
    public AppRequestBuilder d0(boolean z) {
        return (AppRequestBuilder) super.d0(z);
    }

    @Override
    public AppRequestBuilder e0(e_2 listener) {
        return (AppRequestBuilder) super.e0(listener);
    }

    @Override
    public AppRequestBuilder a(a_2 options) {
        // Accepts any g2 a_2 options object, an AppRequestOptions included, and returns this
        // builder type so the chain can continue.
        return (AppRequestBuilder) super.a(options);
    }

    @Override
    public AppRequestBuilder clone() {
        // The copy is cast back to this subtype, so a chain can continue on the clone with the
        // same return types as on the original.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder d(Class cls) {
        return (AppRequestBuilder) super.d(cls);
    }
}
