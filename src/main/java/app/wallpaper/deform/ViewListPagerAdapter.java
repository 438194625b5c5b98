/*
 * A pager adapter over a list of prebuilt views that allows removing pages. Each page object is
 * the view itself, so isViewFromObject is an identity check.
 */
package app.wallpaper.deform;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private final List views;

    public ViewListPagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which lets
        // removeItem shift the remaining views into place.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View getViewAt(int position) {
        // Returns null for a null list or an index past the end.
        if (views == null || position >= views.size()) {
            return null;
        }
        return (View) views.get(position);
    }

    public void removeItem(int position) {
        // The caller's list is changed in place. An out-of-range position throws from List.remove
        // before any notify.
        views.remove(position);
        notifyDataSetChanged();
    }
}
