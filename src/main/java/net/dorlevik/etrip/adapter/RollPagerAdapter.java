/*
 * Supplies pages to a RollPagerView's looping pager, one image per banner from the caller's live
 * list.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.ArrayList;

import net.dorlevik.etrip.vo.Banner;

/**
 * Endless banner carousel: one full-size picture per Banner.
 */
public class RollPagerAdapter extends LoopPagerAdapter {

    private Context context;
    private ArrayList<Banner> banners;

    public RollPagerAdapter(Context context, RollPagerView viewPager, ArrayList<Banner> banners) {
        super(viewPager);
        this.context = context;
        this.banners = banners;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new ImageView is built for every page, with no view reuse. CENTER_CROP fills the page
        // and cuts off whatever overflows.
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(banners.get(position).getDrawableId());
        return view;
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }
}
