/*
 * Binds Origin items to rows of item_terminal through the BaseAdapter holder scheme, with two text
 * views found once per inflated row.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.vo.Origin;

/**
 * Address rows of the address picker: the short address over its full name.
 */
public class TerminalAdapter extends BaseAdapter<Origin, TerminalAdapter.ViewHolder> {

    public TerminalAdapter(Context context, List<Origin> origins) {
        super(context, origins, R.layout.item_terminal);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.address = (TextView) view.findViewById(R.id.item_terminal_address);
        holder.addressName = (TextView) view.findViewById(R.id.item_terminal_address_name);
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        Origin origin = list.get(position);
        // The two views found in onCreateViewHolder are only refilled here, so binding does no
        // view lookup.
        holder.address.setText(origin.getAddress());
        holder.addressName.setText(origin.getAddressName());
    }

    class ViewHolder extends BaseAdapter.ViewHolder {
        TextView address;
        TextView addressName;
    }
}
