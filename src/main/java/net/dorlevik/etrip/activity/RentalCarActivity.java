/*
 * Books a rental car from pickup and return places and times passed in the launching intent, in
 * two views that share one screen and are switched by the status field. Status 0 shows a fixed
 * list of six cars. An item click stores the car and moves to status 1, which fills the
 * confirmation view with the car's details and a computed rent, insurance, service fee and total.
 * Back from status 1 returns to the list, and back from status 0 closes the screen. The confirm
 * button shows a toast, returns RESULT_OK to the caller and finishes.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.adapter.RentalCarAdapter;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.DateUtil;
import net.dorlevik.etrip.vo.Origin;
import net.dorlevik.etrip.vo.RentalCar;

public class RentalCarActivity extends BaseActivity {

    @ViewInject(R.id.title_top)
    private TextView topTitle;

    @ViewInject(R.id.title_back)
    private Button back;

    @ViewInject(R.id.take_address)
    private TextView take_address;

    @ViewInject(R.id.return_address)
    private TextView return_address;

    @ViewInject(R.id.title)
    private RelativeLayout title;

    @ViewInject(R.id.rental_time)
    private TextView rental_time;

    @ViewInject(R.id.view_select_car)
    private View view_select_car;

    @ViewInject(R.id.view_confirm)
    private View view_confirm;

    @ViewInject(R.id.car_img)
    private ImageView car_img;

    @ViewInject(R.id.car_model)
    private TextView car_model;

    @ViewInject(R.id.car_rent)
    private TextView car_rent;

    @ViewInject(R.id.car_configure)
    private TextView car_configure;

    @ViewInject(R.id.car_rent_total)
    private TextView car_rent_total;

    @ViewInject(R.id.car_insurance)
    private TextView car_insurance;

    @ViewInject(R.id.service_fee)
    private TextView service_fee;

    @ViewInject(R.id.total_cost)
    private TextView total_cost;

    @ViewInject(R.id.rental_confirm)
    private Button rental_confirm;

    @ViewInject(R.id.car_list)
    private ListView car_list;

    private Handler handler;

    private static RentalCarActivity instance;

    /**
     * 0 means the car list is shown and 1 means the confirmation is shown; changeStatus is the
     * only writer.
     */
    int status;

    /**
     * Set only by a list item click, just before changeStatus(1), so the confirmation branch
     * always has a car to read.
     */
    RentalCar car;

    Origin takeCarOrigin, returnCarOrigin;

    Calendar takeCarDate, returnCarDate;

    RentalCarAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_car);
        ViewUtils.inject(this);
        Intent intent = this.getIntent();
        // The launching intent must carry extras with all four keys below; with no extras the
        // bundle is null and these reads throw.
        Bundle bundle = intent.getExtras();
        takeCarOrigin = (Origin) bundle.getSerializable("take_address");
        returnCarOrigin = (Origin) bundle.getSerializable("return_address");
        takeCarDate = (Calendar) bundle.getSerializable("take_time");
        returnCarDate = (Calendar) bundle.getSerializable("return_time");
        init();
    }

    private void init() {
        // Starts on the list view; the status 0 branch never reads car, so this can run before any
        // car is chosen.
        changeStatus(0);
        take_address.setText(String.format("取车\n%s", takeCarOrigin.getAddress()));
        return_address.setText(String.format("还车\n%s", returnCarOrigin.getAddress()));

        String mTime = "取 " + getFormatTime(takeCarDate) + "\n还 " + getFormatTime(returnCarDate);
        rental_time.setText(mTime);
        // Final so the click listener below can read it; the same list backs the adapter, so a
        // clicked position indexes the shown row.
        final List<RentalCar> mData = new ArrayList<RentalCar>();
        mData.add(new RentalCar("大众朗逸或同级轿车", "自动", "5座", "1.6L及以上", "102", R.drawable.car_img_1));
        mData.add(new RentalCar("比亚迪秦或同级轿车", "自动", "5座", "1.5T混动", "172", R.drawable.car_img_2));
        mData.add(new RentalCar("雪铁龙C3-XR或同级SUV", "自动", "5座SUV", "1.6L", "181", R.drawable.car_img_3));
        mData.add(new RentalCar("标志3008或同级SUV", "自动", "5座SUV", "1.6T", "288", R.drawable.car_img_4));
        mData.add(new RentalCar("丰田凯美瑞或同级轿车", "自动", "5座", "2.0L及以上", "310", R.drawable.car_img_5));
        mData.add(new RentalCar("别克GL8或同级别MPV", "自动", "7座MPV", "2.4L", "467", R.drawable.car_img_6));
        mAdapter = new RentalCarAdapter(this, mData);
        car_list.setAdapter(mAdapter);
        car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                car = mData.get(position);
                changeStatus(1);
            }
        });
    }

    private String getFormatTime(Calendar c) {
        // Calendar.MONTH counts from zero, hence the +1; the four parts are joined as month/day
        // hour:minute.
        return DateUtil.get2DigitString(c.get(Calendar.MONTH) + 1) + "/" + DateUtil.get2DigitString(c.get(Calendar.DAY_OF_MONTH))
                + " " + DateUtil.get2DigitString(c.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtil.get2DigitString(c.get(Calendar.MINUTE));
    }

    public void onClick(View view) {
        // Only the back and confirm ids act; clicks on any other view fall through the switch and
        // do nothing.
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            case R.id.rental_confirm:
                UiManager.getInstance().showShortToast(getString(R.string.order_submit_success));
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the confirmation view returns to the list instead of leaving the screen.
        if (status == 0) {
            finish();
        } else {
            changeStatus(0);
        }
    }

    private void changeStatus(int newStatus) {
        status = newStatus;
        if (status == 0) {
            view_select_car.setVisibility(View.VISIBLE);
            view_confirm.setVisibility(View.GONE);
            topTitle.setText(R.string.rental_choose_car);
        } else {
            view_select_car.setVisibility(View.GONE);
            view_confirm.setVisibility(View.VISIBLE);
            car_img.setImageDrawable(ContextCompat.getDrawable(this, car.getDrawableId()));
            topTitle.setText(R.string.rental_confirm_car);
            car_model.setText(car.getModel());
            car_rent.setText(car.getRent());

            car_configure.setText(car.getShift() + " | " + car.getSeat() + " | " + car.getDisplacement());

            // The rental span is split into whole days and leftover hours; take at 10:00 on day 1
            // and return at 13:00 on day 3 gives 51 hours, so days = 2 and hours = 3.
            int days = (int) ((returnCarDate.getTimeInMillis() - takeCarDate.getTimeInMillis()) / (24 * 60 * 60 * 1000));
            int hours = (int) ((returnCarDate.getTimeInMillis() - takeCarDate.getTimeInMillis()) % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));

            // Parses the daily rent string; every rent listed in init is a digit string.
            int perDayRent = Integer.valueOf(car.getRent());
            int insuranceFee = 50;

            int serviceFee = 20;

            // Leftover hours are charged pro rata and the float result truncated: with rent 102, 2
            // days and 3 hours this is (int)(102 * 2.125) = (int)216.75 = 216.
            int rentFee = (int)(perDayRent * (days + hours / 24f));
            car_rent_total.setText(String.valueOf(rentFee));
            // Insurance charges any leftover hour as a full day: 2 days and 3 hours give 50 * 3 =
            // 150, so the total is 216 + 150 + 20 = 386.
            int insuranceTotal = insuranceFee * (days + (hours == 0 ? 0 : 1));
            car_insurance.setText(String.valueOf(insuranceTotal));
            service_fee.setText(String.valueOf(serviceFee));
            int totalCost = rentFee + insuranceTotal + serviceFee;
            total_cost.setText(String.valueOf(totalCost));
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public static RentalCarActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current one in UiManager each time it comes to the front.
        UiManager.getInstance().setCurActivityName(ActName.RENTAL_CAR);
    }

}
