/*
 * BaseAdapter that renders a list of CouponModel entries, one inflated row per coupon, reusing
 * rows through a view holder kept in each row's tag. setData replaces the whole list and triggers
 * a redraw; getView formats the saving by coupon type, then the minimum spend and the expiry date.
 * The items list, priceFormat and unit are public fields that must be assigned before setData or
 * getView are called, since nothing here sets them.
 */
package app.coupon;

import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.Spanny;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class CouponAdapter extends BaseAdapter {
    public ArrayList items;
    public DecimalFormat priceFormat;
    public String unit;

    /**
     * Clears before adding, so a call replaces the list rather than appending; couponsList must
     * not be null.
     */
    public final void setData(List<CouponModel> couponsList) {
        this.items.clear();
        this.items.addAll(couponsList);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (CouponModel) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular coupon, across setData
        // calls.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View view1;
        // A new row is inflated and its four text views are looked up once and kept in the tag;
        // recycled rows reuse that holder.
        if (view == null) {
            view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_coupon_list_item, parent, false);
            CouponAdapter.CouponViewHolder viewHolder = new CouponAdapter.CouponViewHolder();
            viewHolder.saleView = view1.findViewById(R.id.pay_coupon_list_item_sale);
            viewHolder.titleView = view1.findViewById(R.id.pay_coupon_list_item_text);
            viewHolder.limitView = view1.findViewById(R.id.pay_coupon_list_item_limit);
            viewHolder.dateView = view1.findViewById(R.id.pay_coupon_list_item_date);
            view1.setTag(viewHolder);
        } else {
            view1 = view;
        }

        CouponAdapter.CouponViewHolder holder = (CouponAdapter.CouponViewHolder) view1.getTag();
        CouponModel model = (CouponModel) this.items.get(position);
        String couponType = model.getType();
        // random and save coupons are drawn the same way: the capped saving, doubled in size,
        // followed by unit.
        if ("random".equals(couponType)) {
            // The shown saving is capped at getMaxSave, e.g. save 30 with max save 20 displays 20.
            float couponPrice = Math.min(model.getSave(), model.getMaxSave());
            Spanny spanny = new Spanny();
            spanny.appendRelativeSize(priceFormat.format(couponPrice), new RelativeSizeSpan(2.0F));
            spanny.appendText(this.unit);
            holder.saleView.setText(spanny);
        } else if ("discount".equals(couponType)) {
            // A discount of exactly zero shows the free-coupon string instead of a rate.
            if (model.getDiscount() == 0.0F) {
                Spanny spanny = new Spanny();
                spanny.appendRelativeSize(parent.getContext().getString(R.string.pay_coupon_free), new RelativeSizeSpan(2.0F));
                holder.saleView.setText(spanny);
            } else {
                float discountRate = model.getDiscount();
                if (discountRate != 0.0F) {
                    // The stored discount is divided by ten before formatting, e.g. 85 becomes 8.5
                    // as priceFormat renders it, followed by the suffix character appended below.
                    discountRate /= 10.0F;
                } else {
                    discountRate = 0.0F;
                }

                Spanny spanny = new Spanny();
                spanny.appendRelativeSize(priceFormat.format((double) discountRate), new RelativeSizeSpan(2.0F));
                spanny.appendText("\u6298");
                holder.saleView.setText(spanny);
            }
        } else if ("save".equals(couponType)) {
            float couponPrice = Math.min(model.getSave(), model.getMaxSave());
            Spanny spanny = new Spanny();
            spanny.appendRelativeSize(priceFormat.format(couponPrice), new RelativeSizeSpan(2.0F));
            spanny.appendText(this.unit);
            holder.saleView.setText(spanny);
        } else {
            // Unknown types set empty text so a recycled row does not keep its previous saving.
            holder.saleView.setText("");
        }

        holder.titleView.setText(model.getName());
        CouponModel.ScopeModel scopeModel = model.getScope();
        // The minimum-spend text puts unit before the formatted scope amount; getScope must not
        // return null.
        holder.limitView.setText(String.format("\u6ee1 %1$s%2$s \u53ef\u7528", this.unit, priceFormat.format(scopeModel.getAmount())));
        String limitLabel = parent.getContext().getString(R.string.pay_coupon_limit);
        // expiredAt is split on single spaces; only a value with exactly two parts, such as a day
        // part and a time part, shows the first part after the limit label, otherwise the date
        // view is hidden.
        String[] dateParts = model.getExpiredAt().split("[ ]");
        if (dateParts.length == 2) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(String.format("%s%s", new Object[]{limitLabel, dateParts[0]}));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        return view1;
    }

    /**
     * Holds a row's four text views so getView avoids repeated findViewById calls.
     */
    public static final class CouponViewHolder {
        public TextView saleView;
        public TextView titleView;
        public TextView limitView;
        public TextView dateView;
    }
}
