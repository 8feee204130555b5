/*
 * Renders HistoryOrder records in a recycler list, one HistoryOrderHolder per row from
 * R.layout.item_history_order. setData maps the numeric car type and order status to Chinese
 * labels and a colour through getOrderType, getOrderStatus and getStatusColor. It then copies the
 * creation time and addresses and shows either the price or the appointment time. Status codes 9,
 * 21 and 22 count as finished in the label, the colour and the price rule alike, so changing one
 * of these lists means checking the others.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.BaseViewHolder;
import net.dorlevik.etrip.view.refreshrecyclerview.adapter.RecyclerAdapter;
import net.dorlevik.etrip.vo.HistoryOrder;

public class OrderAdapter extends RecyclerAdapter<HistoryOrder> {
    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<HistoryOrder> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new HistoryOrderHolder(parent);
    }

    private class HistoryOrderHolder extends BaseViewHolder<HistoryOrder> {
        private TextView order_type;
        private TextView order_status;
        private TextView create_time;
        private TextView order_origin;
        private TextView order_terminal;
        private TextView order_price;
        private TextView order_appointment;

        HistoryOrderHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_order);
        }

        @Override
        public void setData(HistoryOrder data) {
            order_type.setText(getOrderType(data.getCarType()));
            order_status.setText(getOrderStatus(data));
            // getStatusColor returns a colour resource id, which ContextCompat.getColor resolves
            // to the actual colour.
            order_status.setTextColor(ContextCompat.getColor(getContext(), getStatusColor(data.getOrderStatus())));
            create_time.setText(data.getCreatedTime());
            order_origin.setText(data.getPickupPlace());
            order_terminal.setText(data.getDestPlace());

            // A booked order (booking 1) whose status is not 9, 21 or 22 shows its appointment
            // time instead of a price; every other order shows the price. Both views' visibility
            // is set in each branch, so recycled rows stay consistent.
            if (data.getBooking() == 1 && data.getOrderStatus() != 9
                    && data.getOrderStatus() != 21 && data.getOrderStatus() != 22) {
                order_price.setVisibility(View.GONE);
                order_appointment.setVisibility(View.VISIBLE);
                order_appointment.setText(data.getOrderTime());
            } else {
                order_price.setVisibility(View.VISIBLE);
                order_appointment.setVisibility(View.GONE);
                // The price is followed by the yuan sign 元.
                order_price.setText(data.getOrderPrice() + "元");
            }
        }

        @Override
        public void onInitializeView() {
            order_type = (TextView) findViewById(R.id.order_type);
            order_status = (TextView) findViewById(R.id.order_status);
            create_time = (TextView) findViewById(R.id.create_time);
            order_origin = (TextView) findViewById(R.id.order_origin);
            order_terminal = (TextView) findViewById(R.id.order_terminal);
            order_price = (TextView) findViewById(R.id.order_price);
            order_appointment = (TextView) findViewById(R.id.order_appointment);
        }

        /**
         * Groups the car type constants into category labels: taxi, ride-hailing, freight,
         * intercity, chauffeur, charter and rental. An unknown type gives an empty label.
         */
        private String getOrderType(int carType) {
            String type;
            switch (carType) {
                case HomepageActivity.CAR_TYPE_TAXI:
                    type = "出租车";
                    break;

                case HomepageActivity.CAR_TYPE_COMFORTABLE:
                case HomepageActivity.CAR_TYPE_BUSINESS:
                case HomepageActivity.CAR_TYPE_LUXURY:
                    type = "网约车";
                    break;

                case HomepageActivity.CAR_TYPE_POINT_SIX_TONS:
                case HomepageActivity.CAR_TYPE_POINT_NINE_TONS:
                case HomepageActivity.CAR_TYPE_MOVE_FIELD:
                    type = "货运";
                    break;

                case HomepageActivity.CAR_TYPE_FOUR_SEAT:
                case HomepageActivity.CAR_TYPE_SEVEN_SEAT:
                case HomepageActivity.CAR_TYPE_MEDIUM_SIZED:
                    type = "城际";
                    break;

                case HomepageActivity.CAR_TYPE_DESIGNATED:
                    type = "代驾";
                    break;

                case HomepageActivity.CAR_TYPE_CHARTER:
                    type = "包车";
                    break;

                case HomepageActivity.CAR_TYPE_RENTAL_A:
                case HomepageActivity.CAR_TYPE_RENTAL_B:
                case HomepageActivity.CAR_TYPE_RENTAL_C:
                    type = "租车";
                    break;

                default:
                    type = "";
            }
            return type;
        }

        private String getOrderStatus(HistoryOrder order) {
            int orderStatus = order.getOrderStatus();
            String status;
            // Codes 10, 11, 12 and 15 read as cancelled, 21 and 22 as completed, and any unlisted
            // code as in progress.
            switch (orderStatus) {
                case 10:
                case 11:
                case 12:
                case 15:
                    status = "已取消";
                    break;

                case 9:
                    // The evaluation type is checked for null first because comparing it with 0
                    // unboxes it. Null or 0 shows status 9 as not yet rated; anything else shows
                    // it as completed.
                    if (order.getEvaluationType() != null && order.getEvaluationType() != 0) {
                        status = "已完成";
                    } else {
                        status = "未评价";
                    }
                    break;

                case 21:
                case 22:
                    status = "已完成";
                    break;

                default:
                    status = "进行中";
            }
            return status;
        }

        /**
         * The seven codes that getOrderStatus labels as cancelled, completed or unrated are gray;
         * every other code, all of them labelled in progress, is green.
         */
        private int getStatusColor(int orderStatus) {
            int color;
            switch (orderStatus) {
                case 10:
                case 11:
                case 12:
                case 15:
                case 9:
                case 21:
                case 22:
                    color = R.color.text_gray;
                    break;

                default:
                    color = R.color.text_green;
            }
            return color;
        }
    }
}
