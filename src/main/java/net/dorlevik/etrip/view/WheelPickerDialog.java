/*
 * Wraps a wheel-style picker view in a dialog that has a title, a finish button and a cancel
 * button. setContentView checks the picker's type and hooks the matching selection listener, so
 * the latest choice lands in data (and, for a WheelPicker, in index). It then places the view in
 * the inner container and installs the inflated root as the content. Finish forwards the click to
 * the listener and then dismisses; cancel only dismisses. Dismissing empties the container, so a
 * picker must be passed to setContentView again before the next show.
 */
package net.dorlevik.etrip.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.view.wheelpicker.IWheelPicker;
import net.dorlevik.etrip.view.wheelpicker.WheelPicker;
import net.dorlevik.etrip.view.wheelpicker.widgets.IWheelAreaPicker;
import net.dorlevik.etrip.view.wheelpicker.widgets.IWheelRelationPicker;
import net.dorlevik.etrip.view.wheelpicker.widgets.WheelAreaPicker;
import net.dorlevik.etrip.view.wheelpicker.widgets.WheelDatePicker;
import net.dorlevik.etrip.view.wheelpicker.widgets.WheelRelationPicker;

public class WheelPickerDialog extends Dialog implements View.OnClickListener {
    private IWheelPicker picker;
    private TextView dialogFinish;
    private TextView dialogCancel;
    private TextView pickerTitle;
    private ViewGroup container;

    private View.OnClickListener listener;
    private View root;
    /**
     * Last selection reported by the picker. It holds an item object, a Date or a joined string,
     * depending on which picker is set, and stays null until one of the listeners fires.
     */
    private Object data;
    private int index;

    public Object getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public WheelPickerDialog(Context context) {
        super(context);
        // The context is cast to a click listener, so this constructor throws ClassCastException
        // unless the context implements View.OnClickListener. setOnClickListener can replace the
        // listener later.
        listener = (View.OnClickListener)context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Taking the picker out on dismiss lets a later setContentView add a view to the
                // container again.
                container.removeAllViews();
            }
        });
        root = getLayoutInflater().inflate(R.layout.dialog_wheel_picker, null);
        container = (ViewGroup) root.findViewById(R.id.main_dialog_container);
        dialogFinish = (TextView) root.findViewById(R.id.dialog_finish);
        dialogCancel = (TextView) root.findViewById(R.id.dialog_cancel);
        pickerTitle = (TextView) root.findViewById(R.id.picker_title);
        dialogFinish.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);
    }

    public WheelPickerDialog setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setContentView(View view) {
        // Branch order matters: a view that implements IWheelPicker is handled here even if it
        // also implements the area or relation interface.
        if (view instanceof IWheelPicker) {
            picker = (IWheelPicker)view;
            picker.setVisibleItemCount(5);
            picker.setCurved(true);
            picker.setAtmospheric(true);
            // Within IWheelPicker, only WheelPicker and WheelDatePicker get a listener; for any
            // other IWheelPicker type, data is never updated.
            if (view instanceof WheelPicker) {
                picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        WheelPickerDialog.this.data = data;
                        WheelPickerDialog.this.index = position;
                    }
                });
            } else if (view instanceof WheelDatePicker) {
                ((WheelDatePicker)view).setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(WheelDatePicker picker, Date date) {
                        WheelPickerDialog.this.data = date;
                    }
                });
            }
        } else if (view instanceof IWheelAreaPicker) {
            ((IWheelAreaPicker)view).setOnAreaSelectedListener(new WheelAreaPicker.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(WheelAreaPicker picker, String area) {
                    WheelPickerDialog.this.data = area;
                }
            });
        } else if (view instanceof IWheelRelationPicker) {
            ((IWheelRelationPicker)view).setOnPickerSelectedListener(new WheelRelationPicker.OnPickerSelectedListener() {
                @Override
                public void onPickerSelected(WheelRelationPicker picker, String area) {
                    WheelPickerDialog.this.data = area;
                }
            });
        }
        container.addView(view);
        // The content is the root with the title and buttons, not the picker itself; the picker
        // sits inside the root's container.
        super.setContentView(root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_finish:
                // The listener runs first and the dialog closes afterwards, emptying its container
                // through the dismiss listener.
                listener.onClick(v);
                dismiss();
                break;
        }
    }

    public WheelPickerDialog setDialogTitle(String title) {
        pickerTitle.setText(title);
        return this;
    }

    public WheelPickerDialog setDialogTitle(int titleId) {
        // Resolves the resource with getText rather than getString, so styled text in the resource
        // keeps its spans.
        pickerTitle.setText(getContext().getText(titleId));
        return this;
    }
}
