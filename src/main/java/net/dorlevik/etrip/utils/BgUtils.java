/*
 * Static helpers that restyle a group of TextView options so one option looks selected. The
 * selected view turns green and the others take a neutral color. The car, truck and intercity
 * pickers also swap each view's top icon between checked and default images. Each method uses the
 * Context only to read colors and drawables from its resources and calls methods on every view it
 * is given, so a null view throws. In the carType pickers view1 is always the highlighted slot,
 * and view2 and view3 receive the two unselected types in a fixed order, so callers must lay out
 * their views to match.
 */
package net.dorlevik.etrip.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.activity.HomepageActivity;

public class BgUtils {

	/**
	 * 第一项文字高亮，其余置灰
	 * 
	 * @param ctx
	 * @param view11
	 * @param view12
	 * @param view13
	 * @param view21
	 * @param view22
	 * @param view23
	 */
	public static void updateBg(Context ctx, TextView view11, TextView view12, TextView view13, TextView view21, TextView view22, TextView view23) {
		// Only view11 turns green and the other five are greyed, so highlighting a different
		// option means passing its view as view11.
		view11.setTextColor(ctx.getResources().getColor(R.color.text_green));
		view12.setTextColor(ctx.getResources().getColor(R.color.my_grey));
		view13.setTextColor(ctx.getResources().getColor(R.color.my_grey));
		view21.setTextColor(ctx.getResources().getColor(R.color.my_grey));
		view22.setTextColor(ctx.getResources().getColor(R.color.my_grey));
		view23.setTextColor(ctx.getResources().getColor(R.color.my_grey));
	}

	/**
	 * 跟新顺风车类型
	 * 
	 * @param ctx
	 * @param view1
	 * @param view2
	 */
	public static void updateCarpoolBg(Context ctx, TextView view1, TextView view2) {
		// There is no index argument, so the highlighted option is always whichever view is passed
		// as view1.
		view1.setTextColor(ctx.getResources().getColor(R.color.text_green));
		view2.setTextColor(ctx.getResources().getColor(R.color.black2));
	}

	/**
	 * 预约类型
	 * 
	 * @param ctx
	 * @param view1
	 * @param view2
	 * @param index
	 */
	public static void updateAppointBg(Context ctx, TextView view1, TextView view2, int index) {
		// view1 gets dark text and view2 grey text, whatever the index.
		view1.setTextColor(ctx.getResources().getColor(R.color.text_black));
		view2.setTextColor(ctx.getResources().getColor(R.color.text_gray));
		if (index == 0) {
			view1.setBackgroundResource(R.drawable.bg_white_circle);
		} else {
			view1.setBackgroundResource(R.drawable.bg_white_circle);
		}
		// Resource id 0 removes view2's background entirely, clearing any circle left from an
		// earlier call.
		view2.setBackgroundResource(0);
	}

	/**
	 * 更新车辆类型
	 * 
	 * @param ctx
	 * @param view1
	 * @param view2
	 * @param view3
	 * @param carType
	 */
	public static void updateBg(Context ctx, TextView view1, TextView view2, TextView view3, int carType) {
		// The defaults match the comfortable case, so a carType equal to none of the three
		// constants leaves view1 showing the comfortable checked icon.
		int bmp = R.drawable.car_comfortable_checked;
		int bmp2 = R.drawable.car_business_default;
		int bmp3 = R.drawable.car_luxury_default;
		if (carType == HomepageActivity.CAR_TYPE_COMFORTABLE) {
			bmp = R.drawable.car_comfortable_checked;
			bmp2 = R.drawable.car_business_default;
			bmp3 = R.drawable.car_luxury_default;
		} else if (carType == HomepageActivity.CAR_TYPE_BUSINESS) {
			// For CAR_TYPE_BUSINESS, view1 shows the business checked icon, and the unselected
			// comfortable and luxury icons go to view2 and view3 in that order.
			bmp = R.drawable.car_business_checked;
			bmp2 = R.drawable.car_comfortable_default;
			bmp3 = R.drawable.car_luxury_default;
		} else if (carType == HomepageActivity.CAR_TYPE_LUXURY) {
			bmp = R.drawable.car_luxury_checked;
			bmp2 = R.drawable.car_comfortable_default;
			bmp3 = R.drawable.car_business_default;
		}
		// setCompoundDrawables uses the bounds already on a drawable, so each icon is sized here
		// to its minimum width and height before it is attached.
		Drawable drawable = ctx.getResources().getDrawable(bmp);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable2 = ctx.getResources().getDrawable(bmp2);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		Drawable drawable3 = ctx.getResources().getDrawable(bmp3);
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
		// Icons go in the top slot; the left, right and bottom drawables are cleared.
		view1.setCompoundDrawables(null, drawable, null, null);
		view2.setCompoundDrawables(null, drawable2, null, null);
		view3.setCompoundDrawables(null, drawable3, null, null);

		// Text color follows position, not carType: view1 is always green and the other two
		// black2.
		view1.setTextColor(ctx.getResources().getColor(R.color.text_green));
		view2.setTextColor(ctx.getResources().getColor(R.color.black2));
		view3.setTextColor(ctx.getResources().getColor(R.color.black2));

	}

	/**
	 * 跟新货运类型
	 * 
	 * @param ctx
	 * @param view1
	 * @param view2
	 * @param view3
	 * @param carType
	 */
	public static void updateTruckBg(Context ctx, TextView view1, TextView view2, TextView view3, int carType) {
		// Same scheme as the car picker with truck icons; a carType matching no constant keeps the
		// CAR_TYPE_POINT_SIX_TONS layout.
		int bmp = R.drawable.truck_a_click;
		int bmp2 = R.drawable.truck_b;
		int bmp3 = R.drawable.truck_c;
		if (carType == HomepageActivity.CAR_TYPE_POINT_SIX_TONS) {
			bmp = R.drawable.truck_a_click;
			bmp2 = R.drawable.truck_b;
			bmp3 = R.drawable.truck_c;
		} else if (carType == HomepageActivity.CAR_TYPE_POINT_NINE_TONS) {
			bmp = R.drawable.truck_b_click;
			bmp2 = R.drawable.truck_a;
			bmp3 = R.drawable.truck_c;
		} else if (carType == HomepageActivity.CAR_TYPE_MOVE_FIELD) {
			// For CAR_TYPE_MOVE_FIELD, view1 takes icon c checked, while view2 and view3 take the
			// default a and b icons.
			bmp = R.drawable.truck_c_click;
			bmp2 = R.drawable.truck_a;
			bmp3 = R.drawable.truck_b;
		}
		Drawable drawable = ctx.getResources().getDrawable(bmp);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable2 = ctx.getResources().getDrawable(bmp2);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		Drawable drawable3 = ctx.getResources().getDrawable(bmp3);
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
		view1.setCompoundDrawables(null, drawable, null, null);
		view2.setCompoundDrawables(null, drawable2, null, null);
		view3.setCompoundDrawables(null, drawable3, null, null);

		view1.setTextColor(ctx.getResources().getColor(R.color.text_green));
		view2.setTextColor(ctx.getResources().getColor(R.color.black2));
		view3.setTextColor(ctx.getResources().getColor(R.color.black2));

	}

	/**
	 * 跟新城际类型
	 * 
	 * @param ctx
	 * @param view1
	 * @param view2
	 * @param view3
	 * @param carType
	 */
	public static void updateIntercityBg(Context ctx, TextView view1, TextView view2, TextView view3, int carType) {
		// The intercity layout for CAR_TYPE_FOUR_SEAT is also the fallback for an unknown carType.
		int bmp = R.drawable.intercity_a_click;
		int bmp2 = R.drawable.intercity_b;
		int bmp3 = R.drawable.intercity_c;
		if (carType == HomepageActivity.CAR_TYPE_FOUR_SEAT) {
			bmp = R.drawable.intercity_a_click;
			bmp2 = R.drawable.intercity_b;
			bmp3 = R.drawable.intercity_c;
		} else if (carType == HomepageActivity.CAR_TYPE_SEVEN_SEAT) {
			bmp = R.drawable.intercity_b_click;
			bmp2 = R.drawable.intercity_a;
			bmp3 = R.drawable.intercity_c;
		} else if (carType == HomepageActivity.CAR_TYPE_MEDIUM_SIZED) {
			bmp = R.drawable.intercity_c_click;
			bmp2 = R.drawable.intercity_a;
			bmp3 = R.drawable.intercity_b;
		}
		Drawable drawable = ctx.getResources().getDrawable(bmp);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable2 = ctx.getResources().getDrawable(bmp2);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		Drawable drawable3 = ctx.getResources().getDrawable(bmp3);
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
		view1.setCompoundDrawables(null, drawable, null, null);
		view2.setCompoundDrawables(null, drawable2, null, null);
		view3.setCompoundDrawables(null, drawable3, null, null);

		view1.setTextColor(ctx.getResources().getColor(R.color.text_green));
		// Unselected intercity options use black rather than the black2 used by the car and truck
		// pickers.
		view2.setTextColor(ctx.getResources().getColor(R.color.black));
		view3.setTextColor(ctx.getResources().getColor(R.color.black));

	}

	/**
	 * 设置文字顶部的图片
	 * 
	 * @param ctx
	 * @param view
	 * @param res
	 */
	public static void setDrawableTop(Context ctx, TextView view, int res) {
		// If looking up res throws, the exception is ignored and drawable stays null, so the
		// view's top drawable is cleared instead of the call failing.
		Drawable drawable = null;
		try {
			drawable = ctx.getResources().getDrawable(res);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		} catch (Exception e) {

		}
		view.setCompoundDrawables(null, drawable, null, null);
	}
}
