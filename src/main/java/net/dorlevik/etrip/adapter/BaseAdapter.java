/*
 * Base for simple list adapters. Subclasses supply a holder factory and a binder, and getView
 * handles inflation and reuse.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView adapter over a live list: each row is inflated once from layoutRes, its holder made by
 * onCreateViewHolder and kept as the row's tag, then filled by onBindViewHolder.
 */
public abstract class BaseAdapter<T, VH extends BaseAdapter.ViewHolder> extends android.widget.BaseAdapter {

    protected Context context;
    /**
     * The caller's list, not a copy. After changing it, the caller must call notifyDataSetChanged
     * for the ListView to see the change.
     */
    protected List<T> list;
    private int layoutRes;

    public BaseAdapter(Context context, List<T> list, int layoutRes) {
        this.context = context;
        this.list = list;
        this.layoutRes = layoutRes;
    }

    protected abstract VH onCreateViewHolder(View view);

    protected abstract void onBindViewHolder(VH holder, int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items move.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = onCreateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row came from this adapter's single layout, with a holder from
            // onCreateViewHolder set as its tag, which is why the unchecked cast holds.
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public static class ViewHolder {
    }
}
