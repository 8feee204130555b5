/*
 * Renders coupon records in a recycler list. The adapter creates one CouponHolder per row from
 * R.layout.item_coupon, and the holder's setData turns a CouponInfo into four texts and a state
 * badge. onInitializeView must fill the view fields before setData runs, because setData writes to
 * them directly. Order type, value, validity range and use conditions each come from a small
 * helper that returns an empty string when the record has nothing to show. The state block then
 * picks the badge and text colours from the coupon state and its expiry time.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.BaseViewHolder;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;
import net.dorlevik.etrip.vo.CouponInfo;

public class CouponAdapter extends RecyclerAdapter<CouponInfo> {
    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CouponInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so viewType is ignored.
        return new CouponHolder(parent);
    }

    private class CouponHolder extends BaseViewHolder<CouponInfo> {
        private TextView order_type;
        private TextView value;
        private TextView valid_date;
        private TextView use_conditions;
        private ImageView coupon_state;

        CouponHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon);
        }

        @Override
        public void setData(CouponInfo data) {
            String orderType;
            // Codes 1, 2 and 3 each pick their own label resource; any other value, including 0,
            // falls back to coupon_default.
            switch (data.getAvailableOrderType()) {
                case 1:
                    orderType = getContext().getString(R.string.coupon_taxi);
                    break;
                case 2:
                    orderType = getContext().getString(R.string.coupon_car);
                    break;
                case 3:
                    orderType = getContext().getString(R.string.coupon_instead);
                    break;
                default:
                    orderType = getContext().getString(R.string.coupon_default);
                    break;
            }

            order_type.setText(orderType);
            value.setText(getValue(data));
            valid_date.setText(getValidDate(data));
            use_conditions.setText(getUseConditions(data));

            // Every branch sets the badge visibility and both colours, so a recycled row never
            // keeps the badge or gray text of the coupon it showed before.
            if (data.getState() == 1) {
                // State 1 is drawn as expired when validUntil is non-empty and its parsed time is
                // at or before the current time. An empty validUntil is treated as no expiry, so
                // the coupon keeps the active style.
                if (!TextUtils.isEmpty(data.getValidUntil())
                        && DateUtil.getTime(data.getValidUntil(), "yyyy-MM-dd HH:mm:ss") <= System.currentTimeMillis()) {
                    coupon_state.setVisibility(View.VISIBLE);
                    coupon_state.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_coupon_expired));
                    value.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                    order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                } else {
                    coupon_state.setVisibility(View.GONE);
                    value.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red));
                    order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
                }
            } else if (data.getState() == 2) {
                // State 2 gets the used badge and gray text whatever its dates are.
                coupon_state.setVisibility(View.VISIBLE);
                coupon_state.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_coupon_used));
                value.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            } else {
                // Any other state is drawn like an active coupon.
                coupon_state.setVisibility(View.GONE);
                value.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red));
                order_type.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
        }

        @Override
        public void onInitializeView() {
            order_type = (TextView) findViewById(R.id.order_type);
            value = (TextView) findViewById(R.id.value);
            valid_date = (TextView) findViewById(R.id.valid_date);
            use_conditions = (TextView) findViewById(R.id.use_conditions);
            coupon_state = (ImageView) findViewById(R.id.coupon_state);
        }

        /**
         * Returns an empty string when both ends are missing. Otherwise it writes
         * coupon_expiry_date followed by one of three shapes, chosen by which ends are set, with
         * each timestamp cut from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd.
         */
        private String getValidDate(CouponInfo data) {
            String date;
            if (TextUtils.isEmpty(data.getValidFrom()) && TextUtils.isEmpty(data.getValidUntil())) {
                date = "";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(getContext().getString(R.string.coupon_expiry_date));

                if (!TextUtils.isEmpty(data.getValidFrom()) && TextUtils.isEmpty(data.getValidUntil())) {
                    // Start only: the start date goes through the valid_from format string.
                    sb.append(String.format(Locale.getDefault(), getContext().getString(R.string.valid_from),
                            DateUtil.formatDate(data.getValidFrom(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                } else if (!TextUtils.isEmpty(data.getValidFrom()) && !TextUtils.isEmpty(data.getValidUntil())) {
                    // Both ends: the bare start date, then the end date through valid_until.
                    sb.append(DateUtil.formatDate(data.getValidFrom(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    sb.append(String.format(Locale.getDefault(), getContext().getString(R.string.valid_until),
                            DateUtil.formatDate(data.getValidUntil(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                } else if (TextUtils.isEmpty(data.getValidFrom()) && !TextUtils.isEmpty(data.getValidUntil())) {
                    // End only: the end date through valid_until alone.
                    sb.append(String.format(Locale.getDefault(), getContext().getString(R.string.valid_until),
                            DateUtil.formatDate(data.getValidUntil(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                }
                date = sb.toString();
            }
            return date;
        }

        /**
         * Joins up to two condition lines. The newline is added only after a first line, so a
         * coupon with just a period has no leading blank line, and one with neither condition
         * gives an empty string.
         */
        private String getUseConditions(CouponInfo data) {
            StringBuilder sb = new StringBuilder();

            // A minimum order amount of zero means no minimum, so no line is written.
            if (data.getMinOrderAmount() != 0) {
                sb.append(String.format(Locale.getDefault(), getContext().getString(R.string.min_order_amount), data.getMinOrderAmount()));
            }

            if (!TextUtils.isEmpty(data.getAvailablePeriod())) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format(Locale.getDefault(), getContext().getString(R.string.available_period), data.getAvailablePeriod()));
            }

            return sb.toString();
        }

        private String getValue(CouponInfo data) {
            String value;
            // Type 1 is a fixed amount, for example 20 giving "20" followed by amount_unit. A zero
            // value or any type other than 1 or 2 yields an empty string.
            if (data.getType() == 1 && data.getAmount() != 0) {
                value = data.getAmount() + getContext().getString(R.string.amount_unit);
            } else if (data.getType() == 2 && data.getDiscount() != 0) {
                // Only when the default locale equals Locale.SIMPLIFIED_CHINESE exactly is a
                // discount of 0.85 shown as 0.85 × 10 = "8.5". Any other locale shows 100 − 85 =
                // "15" with no decimals. Both forms are followed by discount_unit.
                if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    value = decimalFormat.format(data.getDiscount() * 10) + getContext().getString(R.string.discount_unit);
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    value = decimalFormat.format(100 - data.getDiscount() * 100) + getContext().getString(R.string.discount_unit);
                }
            } else {
                value = "";
            }
            return value;
        }
    }
}
