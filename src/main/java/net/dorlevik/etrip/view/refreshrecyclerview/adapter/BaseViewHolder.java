/*
 * Wraps a row view inflated from a layout resource and gives subclasses two hooks, one to look up
 * views and one to bind data.
 */
package net.dorlevik.etrip.view.refreshrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row inflated from a layout. Subclasses look up their views in onInitializeView(), which the
 * constructor calls, and fill them in setData().
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // gives the root view its layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        // Runs inside this constructor, before a subclass's field initializers, so a field with an
        // initializer is reset after onInitializeView() sets it.
        onInitializeView();
    }

    public void onInitializeView() {
    }

    public void setData(T data) {
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
