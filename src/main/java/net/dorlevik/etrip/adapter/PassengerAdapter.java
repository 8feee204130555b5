/*
 * Lists earlier passengers, each row from R.layout.item_passenger showing a name and a mobile
 * number. onCreateViewHolder caches both TextViews, and onBindViewHolder fills them from
 * list.get(position).
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.vo.HistoryPassengerInfo;

public class PassengerAdapter extends BaseAdapter<HistoryPassengerInfo, PassengerAdapter.ViewHolder> {

    public PassengerAdapter(Context context, List<HistoryPassengerInfo> passengers) {
        super(context, passengers, R.layout.item_passenger);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.passenger_name = (TextView) view.findViewById(R.id.passenger_name);
        holder.passenger_phone = (TextView) view.findViewById(R.id.passenger_phone);
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        HistoryPassengerInfo item = list.get(position);
        // A null entry leaves the recycled row's texts unchanged; otherwise the mobile is wrapped
        // in parentheses.
        if (item != null) {
            holder.passenger_name.setText(item.getName());
            holder.passenger_phone.setText("(" + item.getMobile() + ")");
        }
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        TextView passenger_name;
        TextView passenger_phone;
    }
}
