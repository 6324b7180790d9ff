/*
 * Titled list of region strings. Every constructor inflates the layout and looks up the ListView,
 * so setItems and setItemClick can be called right after construction. setItems wraps the given
 * array in a new CountryAdapter. Item clicks go straight to the caller's listener, which receives
 * the clicked position to index the array.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class CountryListView extends FrameLayout {
    public ListView listView;
    /**
     * Same array reference the adapter reads; it is not copied, so later changes to its elements
     * appear when rows are redrawn.
     */
    public String[] countries;

    public CountryListView(Context context) {
        super(context);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Attaches the layout's children directly to this FrameLayout, so the findViewById calls
        // below search them.
        inflate(getContext(), R.layout.talvavan_country_list_sheet_view, this);
        TextView title = findViewById(R.id.talvavan_country_list_title);
        title.setText("所在地区");
        listView = findViewById(R.id.talvavan_country_list_view);
    }

    public void setItems(String[] countries) {
        this.countries = countries;
        // Each call replaces the previous adapter with a new one; a null array makes getCount
        // throw once the list asks for its size.
        CountryAdapter adapter = new CountryAdapter();
        adapter.context = getContext();
        adapter.countries = this.countries;
        listView.setAdapter(adapter);
    }

    public void setItemClick(AdapterView.OnItemClickListener clickListener) {
        listView.setOnItemClickListener(clickListener);
    }

    public static final class CountryAdapter extends BaseAdapter {
        public String[] countries;
        public Context context;

        @Override
        public final int getCount() {
            return countries.length;
        }

        @Override
        public final Object getItem(int i) {
            return countries[i];
        }

        @Override
        public final long getItemId(int i) {
            // The id is simply the position, matching countries[i] from getItem.
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // The first use inflates a row and stores its holder in the tag; recycled rows reuse
            // that holder and skip the lookup.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.talvavan_country_sheet_list_item, null);
                holder.textView = (TextView) view.findViewById(R.id.talvavan_login_country_item_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(countries[i]);

            return view;
        }
    }

    public static final class ViewHolder {
        public TextView textView;
    }
}
