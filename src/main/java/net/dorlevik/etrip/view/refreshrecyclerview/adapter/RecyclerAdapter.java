/*
 * Keeps a list of items plus an optional footer row at its end. The footer exists only while
 * footerState isn't FOOTER_NONE, and its text follows that state. The create and bind methods send
 * the footer position to a plain TextView row and all other positions to the subclass's holders.
 */
package net.dorlevik.etrip.view.refreshrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.R;

/**
 * Holds the rows' data. Subclasses make the row holders; a footer row after the data shows
 * "loading" or "no more" when RefreshRecyclerView asks for it.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(T data);
    }

    public static final int FOOTER_NONE = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_NO_MORE = 2;

    /**
     * Negative, so it stays apart from type 0, which getItemViewType gives to data rows.
     */
    private static final int TYPE_FOOTER = -1;

    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private int footerState = FOOTER_NONE;

    // Subclasses pass their context; nothing here needs it.
    public RecyclerAdapter(Context context) {
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder<>(parent, R.layout.view_refresh_footer);
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        // The footer layout's root is used as a TextView; any state other than FOOTER_LOADING
        // shows the no-more text.
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footerState == FOOTER_LOADING
                    ? R.string.views_loading_more : R.string.views_no_more);
            return;
        }
        // The item is captured at bind time, so a recycled holder's click listener is replaced
        // with one for its current item.
        final T data = mData.get(position);
        holder.setData(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the data size is one past the last item: with 10 items and a footer,
        // getItemCount() is 11 and position 10 is the footer.
        return position == mData.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (footerState == FOOTER_NONE ? 0 : 1);
    }

    public List<T> getData() {
        // Returns the live list; changes made through it don't call notifyDataSetChanged.
        return mData;
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and hides the footer, so a reload starts from scratch.
     */
    public void clear() {
        mData.clear();
        footerState = FOOTER_NONE;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public int getFooterState() {
        return footerState;
    }

    public void setFooterState(int state) {
        // Notifies only on a real change, so RefreshRecyclerView's repeated calls don't rebind the
        // whole list.
        if (footerState != state) {
            footerState = state;
            notifyDataSetChanged();
        }
    }
}
