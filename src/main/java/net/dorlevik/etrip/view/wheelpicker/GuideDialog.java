/*
 * Builds a dialog that shows one guide image with a close button. Tapping the image opens
 * WebViewActivity with the configured title and url and then closes the dialog. builder must be
 * called first, since it inflates the layout and creates the Dialog that setGuideImage,
 * setCancelable, setCanceledOnTouchOutside and show all use. The setters return this so the calls
 * can be chained.
 */
package net.dorlevik.etrip.view.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.WebViewActivity;

public class GuideDialog {

    private ImageView guide_img;
    private String url;
    private String title;
    private Context context;
    private Dialog dialog;
    private ImageView close_guide;
    private Display display;


    public GuideDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public GuideDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_guide, null);
        guide_img = (ImageView) view
                .findViewById(R.id.guide_img);
        guide_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no url, or an empty one, tapping the image does nothing and the dialog
                // stays open.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Passes the page information as extras under the keys content_type, title and
                    // url.
                    intent.putExtra("content_type", 2);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        close_guide = (ImageView) view
                .findViewById(R.id.close_guide);
        close_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public GuideDialog setGuideImage(int res) {
        guide_img.setImageDrawable(ContextCompat.getDrawable(context, res));
        return this;
    }

    /**
     * Only stores the values. They are read when the image is tapped, so they can be set before or
     * after show.
     */
    public GuideDialog setGuidePageInfo(String title, String url) {
        this.title = title;
        this.url = url;
        return this;
    }

    public GuideDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public GuideDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        // Any exception thrown by show is printed and swallowed, so the caller never sees it.
        try{
            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
