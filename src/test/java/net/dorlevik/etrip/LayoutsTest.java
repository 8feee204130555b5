/*
 * Checks, layout by layout, that each listed layout inflates and that each listed id is found in
 * it as a view of the expected class. The test walks the LAYOUTS table row by row: it inflates the
 * row's layout under the app theme, then looks up each id in the result and checks its type with
 * Class.isInstance. Both checks are JUnit asserts, so the first missing or wrong view stops the
 * whole test and later rows go unchecked. When a class starts looking up another view, that id and
 * class pair belongs in its layout's row.
 */
package net.dorlevik.etrip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jude.rollviewpager.RollPagerView;

import net.dorlevik.etrip.view.MyRatingBar;
import net.dorlevik.etrip.view.RoundImageView;
import net.dorlevik.etrip.view.evaluationtag.TagListView;
import net.dorlevik.etrip.view.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.etrip.view.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout the code names inflates under the app theme and holds each view its class looks up
 * (or routes clicks from), of the type the class casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Short handles that keep the table rows readable; each is only a Class object used for
     * isInstance. V and VG are the loosest checks: V accepts any view, so a V entry only proves
     * the id exists, and VG accepts any container. A subclass passes its parent's check, so a
     * Button or EditText found where TV is expected passes, since both extend TextView.
     */
    private static final Class<?> TV = TextView.class, V = View.class, BT = Button.class, ET = EditText.class,
            IV = ImageView.class, RL = RelativeLayout.class, LL = LinearLayout.class, VG = ViewGroup.class;

    /** layout, then pairs of id and the class its code expects. */
    private static final Object[][] LAYOUTS = {
        {R.layout.activity_splash, R.id.splash_version, TV, R.id.newer_guider_activity_viewpager, ViewPager.class},
        {R.layout.newer_guider_activity_item, R.id.newer_guider_activity_item_image_bg, RL,
            R.id.newer_guider_activity_item_image_go, IV, R.id.skip, V},
        {R.layout.activity_register, R.id.register_phone_edit, ET, R.id.register_authcode_edit, ET,
            R.id.register_code_get, BT, R.id.register_confirm, BT},
        {R.layout.activity_main, R.id.drawer_layout, DrawerLayout.class, R.id.left_drawer, ListView.class,
            R.id.easymap, VG, R.id.location_marker, IV, R.id.info_before_order, V, R.id.homepage_progressBar, ProgressBar.class,
            R.id.administrator, IV, R.id.message, V, R.id.address_start, TV, R.id.address_end, TV, R.id.address_end_view, V,
            R.id.type_chooser_view, V, R.id.passenger, TV, R.id.passenger_number, ET, R.id.contact_info, TV,
            R.id.type_chooser, TV, R.id.tab_switch, TabLayout.class, R.id.bt_location, ImageButton.class, R.id.choose_car, BT,
            R.id.confirm, BT, R.id.order_cancel, TV, R.id.line, TV, R.id.car_type, TV, R.id.price, TV,
            R.id.line_list, ExpandableListView.class, R.id.charter_time, TV, R.id.wait_time, TV, R.id.chronometer, Chronometer.class,
            R.id.address_time_choose, LL, R.id.address_time_detail, TV, R.id.take_car_address, TV, R.id.return_car_address, TV,
            R.id.take_car_day, TV, R.id.rental_car_day, TV, R.id.take_car_hour, TV, R.id.return_car_day, TV,
            R.id.return_car_hour, TV, R.id.cost_view, LL, R.id.trip_cost, TV, R.id.take_car_address_title, TV,
            R.id.return_car_address_title, TV, R.id.title_passenger, TV, R.id.now_choose, TV, R.id.appointment_choose, TV,
            R.id.airport_transfer, TV, R.id.airport_transfer_switch, V, R.id.pick_up, TV, R.id.drop_off, TV,
            R.id.order_more_info, V, R.id.flight_number, TV, R.id.charter_bus_info, V, R.id.order_list, V,
            R.id.homepage_wait_info_content, V, R.id.now_appointment_choose, V, R.id.main_tip_choose, LL,
            R.id.main_tip_choose_num, TV, R.id.pick_up_delay, TV, R.id.baidumap_origin_name_address, TV,
            R.id.baidumap_terminal_name_address, TV, R.id.baidumap_origin_terminal_distance, TV, R.id.homepage_map_content, RL,
            R.id.homepage_charter_content, V, R.id.title_top_id, TV, R.id.homepage_webview, WebView.class,
            R.id.item_charter_bus, V, R.id.line_select_title, V, R.id.dispatch_info, TV, R.id.homepage_bus_content, LL,
            R.id.homepage_rental_content, V, R.id.roll_pager_view_rental, RollPagerView.class,
            R.id.roll_pager_view_charter, RollPagerView.class, R.id.bus_chooser, TV, R.id.line_select, V,
            R.id.charter_time_select, V, R.id.contact_select, V, R.id.charter_confirm, V, R.id.change_passenger, V,
            R.id.take_car_time, V, R.id.return_car_time, V},
        {R.layout.activity_order, R.id.order_easymap, VG, R.id.title_back, BT, R.id.title_right, TV, R.id.title_right_2, TV,
            R.id.title_top, TV, R.id.order_driver_photo, RoundImageView.class, R.id.order_driver_info_number, TV,
            R.id.order_driver_info_name, TV, R.id.order_driver_info_jobnumber, TV, R.id.order_driver_info_company, TV,
            R.id.order_drive_star, RatingBar.class, R.id.location_distance, TV, R.id.order_update_time, TV,
            R.id.order_update_mileage, TV, R.id.order_update_cost, TV, R.id.order_update_cost_before1, TV,
            R.id.order_update_cost_after1, TV, R.id.order_update_add, TV, R.id.order_update_detail, LL,
            R.id.order_location, ImageButton.class, R.id.order_easymap_all, RL, R.id.under_driver_information, V,
            R.id.order_pay_all, V, R.id.order_pay_num, TV, R.id.startId, TV, R.id.costId, TV, R.id.endId, TV,
            R.id.order_pay_alipay, V, R.id.order_pay_weixinpay, V, R.id.order_pay_unionpay, V, R.id.yspay_tips, V,
            R.id.real_pay, TV, R.id.coupon_num, TV, R.id.use_coupon, V, R.id.coupon_view, V,
            R.id.evaluate_rating_bar, MyRatingBar.class, R.id.feed_back, ET, R.id.tag_view, TagListView.class,
            R.id.order_state_tip, TV, R.id.order_driver_call, V, R.id.do_evaluation, V},
        {R.layout.activity_cancel_reason, R.id.title_top, TV, R.id.title_back, BT, R.id.cancle_reason_content1, TV,
            R.id.cancle_reason_content2, TV, R.id.cancle_reason_content3, TV, R.id.cancle_reason_one, V,
            R.id.cancle_reason_two, V, R.id.cancle_reason_three, V, R.id.cancel_close_sure, V},
        {R.layout.activity_terminal, R.id.terminal_search_back, ImageButton.class, R.id.terminal_search_sure, TV,
            R.id.home_address, TV, R.id.company_address, TV, R.id.terminal_search_edit, ET, R.id.search_progress, V,
            R.id.search_for_home, V, R.id.search_for_company, V, R.id.search_home_and_com, LL,
            R.id.terminal_search_list, ListView.class},
        {R.layout.activity_change_passenger, R.id.title_top, TV, R.id.title_back, BT, R.id.title_right, TV, R.id.title, RL,
            R.id.change_passenger_tips, TV, R.id.passenger_name, ET, R.id.passenger_phone, ET,
            R.id.passenger_list, ListView.class, R.id.contact, V},
        {R.layout.layout_passenger_list_footer, R.id.clear_passenger, V},
        {R.layout.activity_flight_info, R.id.title_top, TV, R.id.departure_time, TV, R.id.flight_number, ET,
            R.id.close_activity, V, R.id.title_back, V},
        {R.layout.personal_infomation, R.id.title_back, BT, R.id.title_right, TV, R.id.title_top, TV,
            R.id.personal_infor_name, TV, R.id.personal_infor_sexl, TV, R.id.personal_infor_phone, TV,
            R.id.personal_infor_agel, TV, R.id.personal_infor_industry, TV, R.id.personal_infor_professional, TV,
            R.id.personal_infor_homeaddress, TV, R.id.personal_infor_companyaddress, TV, R.id.title, RL,
            R.id.personal_info_head_img, RoundImageView.class, R.id.personal_info_age_layout, LL,
            R.id.personal_information_sex_layout, LL, R.id.personal_info_00s, RL, R.id.personal_info_50s, RL,
            R.id.personal_info_60s, RL, R.id.personal_info_70s, RL, R.id.personal_info_80s, RL, R.id.personal_info_90s, RL,
            R.id.personal_info_sex_male, RL, R.id.personal_info_sex_female, RL, R.id.personal_infor_name_layout, V,
            R.id.personal_infor_sexl_layout, V, R.id.personal_infor_age_layout, V, R.id.personal_infor_phone_layout, V,
            R.id.personal_infor_industry_layout, V, R.id.personal_infor_professional_layout, V,
            R.id.personal_infor_homeaddress_layout, V, R.id.personal_infor_companyaddress_layout, V, R.id.personal_exit, V},
        {R.layout.activity_name_choose, R.id.title_top, TV, R.id.title_back, BT, R.id.title_right, TV,
            R.id.name_choose_edit, ET, R.id.name_choose_edit2, ET, R.id.name_choose_listview, ListView.class},
        {R.layout.activity_coupon, R.id.title_top, TV, R.id.title_right, TV, R.id.title_back, V, R.id.tab_switch, TabLayout.class,
            R.id.empty_view, V, R.id.no_data_tips, TV, R.id.recycler_view, RefreshRecyclerView.class},
        {R.layout.activity_history_orders, R.id.title_top, TV, R.id.title_back, V, R.id.recycler_view, RefreshRecyclerView.class,
            R.id.no_data_tips, TV, R.id.empty_view, V},
        {R.layout.activity_history_order_detail, R.id.order_driver_photo, IV, R.id.order_driver_info_name, TV,
            R.id.order_driver_info_jobnumber, TV, R.id.order_driver_info_company, TV, R.id.order_driver_info_number, TV,
            R.id.order_drive_star, RatingBar.class, R.id.order_time, TV, R.id.order_appointment_time, TV,
            R.id.order_origin, TV, R.id.order_terminal, TV, R.id.order_mileage, TV, R.id.order_price, TV,
            R.id.order_evaluation, TV, R.id.evaluate_rating_bar, MyRatingBar.class, R.id.tag_view, TagListView.class,
            R.id.feed_back, ET, R.id.evaluation_view, V, R.id.title_top, TV, R.id.title_back, V, R.id.to_evaluation, V,
            R.id.do_evaluation, V, R.id.order_driver_call, V, R.id.show_track, V},
        {R.layout.activity_history, R.id.history_webview, WebView.class, R.id.title_top, TV, R.id.title_back, BT,
            R.id.history_progressBar, ProgressBar.class},
        {R.layout.activity_track_show, R.id.title_top, TV, R.id.title_back, V, R.id.easymap, VG},
        {R.layout.activity_feedback, R.id.title_top, TV, R.id.title_back, V, R.id.feedback_type, TV, R.id.content, ET,
            R.id.confirm, V},
        {R.layout.activity_charging_rule, R.id.title_top, TV, R.id.title_back, V, R.id.car_type, TV, R.id.rule_content, TV},
        {R.layout.activity_help, R.id.title_back, BT, R.id.title_top, TV, R.id.help_info, WebView.class},
        {R.layout.activity_recommend, R.id.recommend_scan, IV, R.id.title_top, TV, R.id.title_back, BT,
            R.id.recommend_share, BT, R.id.recommend_share_a, RL, R.id.recommend_share_b, RL, R.id.recommend_a, V,
            R.id.recommend_b, V, R.id.recommend_c, V, R.id.recommend_more, V},
        {R.layout.activity_rental_car, R.id.title_top, TV, R.id.title_back, BT, R.id.take_address, TV,
            R.id.return_address, TV, R.id.title, RL, R.id.rental_time, TV, R.id.view_select_car, V, R.id.view_confirm, V,
            R.id.car_img, IV, R.id.car_model, TV, R.id.car_rent, TV, R.id.car_configure, TV, R.id.car_rent_total, TV,
            R.id.car_insurance, TV, R.id.service_fee, TV, R.id.total_cost, TV, R.id.rental_confirm, BT,
            R.id.car_list, ListView.class},
        {R.layout.baidumap_fragment, R.id.map, MapView.class},
        {R.layout.layout_personal_info, R.id.personal_itemLayout, V, R.id.personal_phone, TV, R.id.personal_name, TV,
            R.id.personal_image, RoundImageView.class},
        {R.layout.otherfunction, R.id.other_funtion_layout, V, R.id.other_function_info, TV, R.id.other_function_image, IV},
        {R.layout.qr_code_dialog, R.id.qr_code_image, IV},
        {R.layout.item_coupon, R.id.order_type, TV, R.id.value, TV, R.id.valid_date, TV, R.id.use_conditions, TV,
            R.id.coupon_state, IV},
        {R.layout.item_history_order, R.id.order_type, TV, R.id.order_status, TV, R.id.create_time, TV,
            R.id.order_origin, TV, R.id.order_terminal, TV, R.id.order_price, TV, R.id.order_appointment, TV},
        {R.layout.item_passenger, R.id.passenger_name, TV, R.id.passenger_phone, TV},
        {R.layout.industry, R.id.industry_choose, TV},
        {R.layout.dialog_waiting, R.id.waitMessage, TV},
        {R.layout.dialog_guide, R.id.guide_img, IV, R.id.close_guide, IV},
        {R.layout.dialog_wheel_picker, R.id.main_dialog_container, VG, R.id.dialog_finish, TV, R.id.dialog_cancel, TV,
            R.id.picker_title, TV},
        {R.layout.view_wheel_relation_picker, R.id.wheel_picker_first, WheelPicker.class,
            R.id.wheel_picker_second, WheelPicker.class, R.id.wheel_picker_third, WheelPicker.class,
            R.id.unit_first, TV, R.id.unit_second, TV, R.id.unit_third, TV},
    };

    /**
     * All rows run inside one test method, so a failure message, for example
     * "activity_main/confirm missing", names the layout and id rather than relying on the test
     * name.
     */
    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() {
        // Wrapping the application context in AppTheme makes the attributes the layouts take from
        // the theme resolve as they do in the app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Created once from the themed context and reused for every row, so every inflated view
        // gets that context.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows are handled in table order. Each row is an Object array: its first entry is a
        // layout id, and the remaining entries alternate id and Class. For example, the
        // qr_code_dialog row has length 3 and yields one pair.
        for (Object[] row : LAYOUTS) {
            // The table holds boxed Integers and this cast unboxes one, so a row starting with
            // anything but an Integer throws ClassCastException.
            int layout = (Integer) row[0];
            // The entry name is used only in messages, for example activity_main for
            // R.layout.activity_main; getResourceEntryName throws Resources.NotFoundException if
            // the id is not a resource.
            String name = context.getResources().getResourceEntryName(layout);
            View root;
            // Only this row is a <merge> layout. Such a layout has no top element of its own, so
            // inflating it needs a parent and attachToRoot true, and with false the inflater
            // throws. The returned root is then the host, and the looked-up views are its direct
            // children.
            if (layout == R.layout.view_wheel_relation_picker) {
                // a <merge> layout: inflated into its LinearLayout host
                root = inflater.inflate(layout, new LinearLayout(context), true);
            } else {
                // With attachToRoot false the returned view is the layout's own top element, not
                // the FrameLayout. The FrameLayout only supplies layout parameters for that
                // element, so its layout_width and layout_height are read as they would be inside
                // a real parent.
                root = inflater.inflate(layout, new FrameLayout(context), false);
            }
            // Starts at 1 and steps by 2 to walk the id and class pairs; for a row of length 5 it
            // visits i = 1 and 3. An even-length row would make row[i + 1] run past the end on the
            // last step and throw ArrayIndexOutOfBoundsException, so every row must have odd
            // length.
            for (int i = 1; i < row.length; i += 2) {
                int id = (Integer) row[i];
                // The second entry of each pair must be a Class; any other type fails this cast
                // with ClassCastException before the lookup.
                Class<?> type = (Class<?>) row[i + 1];
                // Label used in both assertion messages, for example "activity_order/title_back".
                String where = name + "/" + context.getResources().getResourceEntryName(id);
                // findViewById searches the root and all its descendants depth first and returns
                // the first view with the id, so if a layout used an id twice only the first match
                // is checked; it returns null when no view has the id.
                View view = root.findViewById(id);
                // Checked before the type so that the next assertion never calls getClass on null.
                assertNotNull(where + " missing", view);
                // isInstance accepts the class and all its subclasses, matching how a cast in the
                // code behaves: a cast to TextView succeeds for an EditText, and this check passes
                // for it too.
                assertTrue(where + " is " + view.getClass().getName() + ", code wants " + type.getName(),
                        type.isInstance(view));
            }
        }
    }
}
