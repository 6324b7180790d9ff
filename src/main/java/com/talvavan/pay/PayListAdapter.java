/*
 * Binds a list of PayChannelModel payment channels to rows showing an icon, a name, a description
 * or tip, a recommend badge, a radio button and a discount label, and tracks one selected channel.
 * It also handles item clicks. List position 0 is not a channel, so position p maps to channel p -
 * 1, which becomes selectedPosition before the rows are refreshed and the index is reported
 * through OnPosSelectCallback. The context passed in must be an Activity, since getView casts it
 * for image loading.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.model.PayChannelModel;

import imageloader.ImageLoaderManager;

import java.text.DecimalFormat;
import java.util.List;

import mmc.image.GlideImageLoader;

public final class PayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public final Context context;
    public final List<PayChannelModel> channels;
    public final DecimalFormat priceFormat;

    /**
     * An index into channels, not a list position. It starts at 0, so the first channel shows as
     * checked until a click changes it.
     */
    public int selectedPosition = 0;

    // 支付选项回调
    public OnPosSelectCallback posSelectCallback;

    /**
     * The list is held by reference, so later changes to it appear after notifyDataSetChanged.
     */
    public PayListAdapter(FragmentActivity activity, List<PayChannelModel> channels) {
        this.context = activity;
        this.channels = channels;
        // "0.##" prints at most two decimals and drops trailing zeros. For example, 12.0 becomes
        // "12" and 3.10 becomes "3.1".
        priceFormat = new DecimalFormat("0.##");
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int pos) {
        return channels.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder. Every
        // view below is set on each bind, because a recycled row still shows the previous
        // channel's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pay_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iconView = view.findViewById(R.id.pay_mode_icon_img);
            viewHolder.nameView = view.findViewById(R.id.pay_mode_name);
            viewHolder.descriptionView = view.findViewById(R.id.pay_mode_description);
            viewHolder.recommendView = view.findViewById(R.id.pay_mode_recommend);
            viewHolder.radioView = view.findViewById(R.id.pay_mode_rbtn);
            viewHolder.discountView = view.findViewById(R.id.pay_mode_discount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PayChannelModel organizedPayInfo = channels.get(pos);
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.Holder.INSTANCE;
        Activity activity = (Activity) context;
        String iconUrl = organizedPayInfo.getIconUrl();
        ImageView iconView = viewHolder.iconView;
        // The icon is skipped when ImageLoaderManager reports the activity invalid. The
        // GlideImageLoader is created on first use and stored on the shared manager for later
        // rows.
        if (!ImageLoaderManager.isActivityInvalid(activity)) {
            GlideImageLoader imageLoader = imageLoaderManager.imageLoader;
            if (imageLoader == null) {
                imageLoader = new GlideImageLoader();
                imageLoaderManager.imageLoader = imageLoader;
            }
            imageLoader.loadUrlImage(activity, iconView, iconUrl, 0);
        }
        viewHolder.nameView.setText(organizedPayInfo.getName());
        viewHolder.descriptionView.setText(organizedPayInfo.getDescription());

        // With a tip, a non-empty title shows the recommend badge and non-empty info replaces the
        // description set above. Without a tip, the badge is hidden.
        PayChannelModel.Tip payTip = organizedPayInfo.getPayTip();
        if (payTip == null) {
            viewHolder.recommendView.setVisibility(View.GONE);
        } else {
            String tipTitle = payTip.getTitle();
            String tip = payTip.getInfo();
            if (!TextUtils.isEmpty(tipTitle)) {
                viewHolder.recommendView.setVisibility(View.VISIBLE);
                viewHolder.recommendView.setText(tipTitle);
            } else {
                viewHolder.recommendView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tip)) {
                viewHolder.descriptionView.setText(tip);
            } else {
                viewHolder.descriptionView.setText(organizedPayInfo.getDescription());
            }
        }
            // Only the row at selectedPosition is checked, so after a click exactly one radio
            // button shows selected.
            if (selectedPosition == pos) {
                viewHolder.radioView.setChecked(true);
            } else {
                viewHolder.radioView.setChecked(false);
            }

        // The label is hidden when there is no adjustment or its type is empty. Otherwise the type
        // picks the text, and an unknown type shows the label with empty text.
        PayChannelModel.PriceAdjustment adjustment = organizedPayInfo.getAdjustment();
        if (adjustment == null) {
            viewHolder.discountView.setVisibility(View.GONE);
        } else {
            String type = adjustment.getType();
            if (TextUtils.isEmpty(type)) {
                viewHolder.discountView.setVisibility(View.GONE);
            } else {
                viewHolder.discountView.setVisibility(View.VISIBLE);
                float value = adjustment.getAmount();
                if ("random".equals(type)) {
                    String discountText = view.getContext().getString(R.string.pay_coupon_dis_random);
                    viewHolder.discountView.setText(discountText);
                } else if ("discount".equals(type)) {
                    // The amount is divided by 10 before display, so 85 shows as "8.5" and any
                    // amount at or below 0 shows as "0.0".
                    if (value <= 0) {
                        value = 0f;
                    } else {
                        value = value / 10f;
                    }
                    String discountText = view.getContext().getString(R.string.pay_coupon_dis_sale, String.valueOf(value));
                    viewHolder.discountView.setText(discountText);
                } else if ("save".equals(type)) {
                    // The amount goes through priceFormat, so 12.50 is shown as "12.5".
                    String discountText = view.getContext().getString(R.string.pay_coupon_dis_hongbao, priceFormat.format(adjustment.getAmount()));
                    viewHolder.discountView.setText(discountText);
                } else {
                    viewHolder.discountView.setText("");
                }
            }
        }
        return view;
    }

    // 选择支付渠道点击回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping list position 3 selects channels.get(2), and position 0 is ignored.
        if (position == 0) {
            // 位置0不对应支付渠道
            return;
        }
        int orgPos = position - 1;
        selectedPosition = orgPos;
        // Rebinding every row makes the radio buttons follow the new selection.
        notifyDataSetChanged();
        if (posSelectCallback != null) {
            posSelectCallback.onPosSelected(orgPos);
        }
    }

    public static final class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView descriptionView;
        public TextView recommendView;
        public RadioButton radioView;
        public TextView discountView;
    }

    // 选择支付渠道点击回调
    public interface OnPosSelectCallback {
        void onPosSelected(int pos);
    }
}
