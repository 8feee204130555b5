// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served here: a bottom dialog with up to three linked NumberPicker columns, a title, cancel and confirm.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * The dialog is shown with Dialog.show(). Its columns are NumberPickers tagged "options1",
 * "options2", "options3"; the buttons read "取消" and "确定" (confirm reports the chosen indexes).
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        // Every caller sets all of these.
        private String titleText;
        private int titleSize, subCalSize, contentTextSize;
        private int bgColor, titleBgColor, titleColor, cancelColor, submitColor, textColorCenter, backgroundId;
        private final boolean[] cyclic = new boolean[3];
        private final int[] selectOptions = new int[3];
        private final String[] labels = {"", "", ""};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Title text size in sp. */
        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /** Cancel and confirm text size in sp. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        /** Column text size in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** No effect: NumberPicker draws its own divider lines. */
        public Builder setDividerColor(int dividerColor) {
            // Android-PickerView, by contrast, draws the lines above and below the chosen row in
            // this color.
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** Color of the mask over the screen around the picker. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selectOptions[0] = option1;
            selectOptions[1] = option2;
            selectOptions[2] = option3;
            return this;
        }

        /** Units shown after each column; empty for none. */
        public Builder setLabels(String label1, String label2, String label3) {
            labels[0] = label1;
            labels[1] = label2;
            labels[2] = label3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final LinearLayout columns;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1;
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        b = builder;
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout mask = new FrameLayout(context);
        mask.setBackgroundColor(b.backgroundId);
        mask.setOnClickListener(v -> dialog.dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        mask.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(context, "取消", b.cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(context);
        title.setText(b.titleText);
        title.setTextColor(b.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        title.setGravity(Gravity.CENTER);
        Button submit = button(context, "确定", b.submitColor);
        submit.setOnClickListener(this::submit);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar);

        columns = new LinearLayout(context);
        columns.setBackgroundColor(b.bgColor);
        columns.setGravity(Gravity.CENTER_VERTICAL);
        panel.addView(columns);

        dialog.setContentView(mask);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private Button button(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.subCalSize);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /** One column. */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    /** Up to three columns: options2Items.get(i) belongs to option i of column 1, and so on. */
    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        columns.removeAllViews();
        int count = options2 == null ? 1 : options3 == null ? 2 : 3;
        for (int i = 0; i < 3; i++) {
            pickers[i] = i < count ? addColumn(i) : null;
        }
        fill(0, options1, b.selectOptions[0]);
        refreshFrom(1);
    }

    private NumberPicker addColumn(int index) {
        Context context = b.context;
        NumberPicker picker = new NumberPicker(context);
        picker.setTag("options" + (index + 1));
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The column text color and size are set only on Android 10 and later, where NumberPicker
        // has setTextColor and setTextSize; on older devices they keep NumberPicker's look.
        // Android-PickerView draws its wheel text itself, so it applies both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(b.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        if (index < 2) {
            picker.setOnValueChangedListener((p, oldVal, newVal) -> refreshFrom(index + 1));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(b.labels[index])) {
            TextView label = new TextView(context);
            label.setText(b.labels[index]);
            label.setTextColor(b.textColorCenter);
            columns.addView(label);
        }
        return picker;
    }

    /** Refills the columns from this one on to match the choices left of them. */
    private void refreshFrom(int column) {
        for (int i = column; i < 3; i++) {
            if (pickers[i] == null) {
                return;
            }
            // Keeps the row of the column being refilled (the preset row on the first fill).
            int keep = pickers[i].getDisplayedValues() == null ? b.selectOptions[i] : pickers[i].getValue();
            fill(i, itemsOf(i, selected(0), selected(1)), keep);
        }
    }

    /** The items of column i for rows o1 (and o2) of the columns left of it. */
    private List<?> itemsOf(int column, int o1, int o2) {
        if (column == 0) {
            return options1;
        }
        if (column == 1) {
            return o1 < options2.size() ? options2.get(o1) : null;
        }
        if (o1 >= options3.size() || o2 >= options3.get(o1).size()) {
            return null;
        }
        return options3.get(o1).get(o2);
    }

    private void fill(int column, List<?> items, int select) {
        int size = items == null ? 0 : items.size();
        String[] names = new String[Math.max(1, size)];
        names[0] = "";
        for (int i = 0; i < size; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        NumberPicker picker = pickers[column];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(0, Math.min(select, names.length - 1)));
        picker.setWrapSelectorWheel(b.cyclic[column]);
    }

    /** The chosen row of a column, kept within that column's current items. */
    private int selected(int column) {
        if (pickers[column] == null) {
            return 0;
        }
        int o1 = column > 0 ? selected(0) : 0;
        int o2 = column > 1 ? selected(1) : 0;
        List<?> items = itemsOf(column, o1, o2);
        int max = items == null || items.isEmpty() ? 0 : items.size() - 1;
        return Math.max(0, Math.min(pickers[column].getValue(), max));
    }

    private void submit(View v) {
        int o1 = selected(0);
        int o2 = selected(1);
        int o3 = selected(2);
        dialog.dismiss();
        if (b.listener != null) {
            b.listener.onOptionsSelect(o1, o2, o3, v);
        }
    }

    public void show() {
        dialog.show();
    }
}
