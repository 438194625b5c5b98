/*
 * A pager adapter over a list of prebuilt views. Each page is the list element itself, added to
 * the container on instantiate and removed on destroy.
 */
package app.wallpaper.deform;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SimpleViewPagerAdapter extends PagerAdapter {

    private List views;

    public SimpleViewPagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by list position rather than by the passed object, so the list must not change
        // while pages are shown.
        container.removeView((View)views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ?0:views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view  = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
