/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. instantiateItem adds the View and
 * returns it as the page key, which is why isViewFromObject compares by identity. A null list
 * gives zero pages, and positions past the end are ignored.
 */
package app.deform;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    public List views;

    public ViewListPagerAdapter(List list) {
        this.views = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (position >= getCount()) return;
        viewGroup.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        List list = this.views;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        if (position >= getCount()) return null;
        View view = (View) views.get(position);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
