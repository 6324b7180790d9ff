/*
 * Pager adapter whose page objects are the page views themselves, so destroyItem removes the
 * object from the container as a View and isViewFromObject matches a view to its object by
 * identity.
 */
package oms.mmc.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class CommonPagerAdapter<T> extends PagerAdapter
{
    public final int getCount()
    {
        return 0;
    }

    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
        throw null;
    }

    public final Object instantiateItem(ViewGroup container, int position)
    {
        throw null;
    }

    public final int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
