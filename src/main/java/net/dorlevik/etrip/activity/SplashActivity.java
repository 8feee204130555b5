/*
 * Runs app startup and decides whether the rider lands on the home or the login screen. On API 23
 * and up it first checks five runtime permissions, explains them in a dialog and requests them,
 * and a denial closes the app. It then compares the installed version code with the server's
 * minimum and current versions, forcing or offering an upgrade, and goes on to init when neither
 * applies or the check fails. init loads stored credentials into PassengerConst's static fields,
 * then either shows the guide pager on first open or starts auto-login after a delay. Auto-login
 * chains the login and fee-strategy requests; success opens the home screen, while failure or
 * missing credentials opens the login screen.
 */
package net.dorlevik.etrip.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.dao.DbManager;
import net.dorlevik.etrip.dao.bean.PassengerInfo;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiRequest;
import net.dorlevik.etrip.http.bean.response.CheckVersionResponse;
import net.dorlevik.etrip.http.bean.response.CustomerLoginResponse;
import net.dorlevik.etrip.http.bean.response.GetFeeStrategiesResponse;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.CommonTools;
import net.dorlevik.etrip.utils.FeeUtil;
import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.utils.PermissionUtil;
import net.dorlevik.etrip.utils.SPUtil;
import net.dorlevik.etrip.view.AlertDialog;
import net.dorlevik.etrip.vo.FeeStrategy;

public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.splash_version)
    private TextView splash_version;

    @ViewInject(R.id.newer_guider_activity_viewpager)
    private ViewPager viewPager;

    private Handler handler;

    private int[] imageIdBg = {R.drawable.bg_1,R.drawable.bg_2,R.drawable.bg_3};

    /**
     * The same five permissions that showContacts checks one by one; all are requested together
     * when any one is missing.
     */
    private static final String[] PERMISSIONS_CONTACT = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    /**
     * Request code matched in onRequestPermissionsResult to tell this request from others.
     */
    private static final int REQUEST_CONTACTS = 1;

    /** Set when the optional update's download page opens, so startup goes on when the rider returns. */
    private boolean upgradeOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May finish this activity when a launcher tap lands on a task that already exists; the
        // check below then skips all setup, so no layout, handler or requests are created.
        avoidReopenApp();
        if (isFinishing()) {
            return;
        }
        //表示Activity全屏显示，且状态栏被隐藏覆盖掉。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        ViewUtils.inject(this);
        // Created here and used to post the delayed guide and auto-login steps; onDestroy clears
        // whatever is still pending.
        handler = new Handler();
        splash_version.setText(String.format("V%s", CommonTools.getClientVersion(this)));
        // Runtime permission checks exist only from Android M on; older versions go straight to
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            showContacts();
        } else {
            requestsVersion();
        }
    }

    public void showContacts() {
        // If any one of the five permissions is missing, the explanation dialog is shown before
        // the system request; if all are held, startup goes on at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermissions();
        } else {
            requestsVersion();
        }
    }

    private void requestContactsPermissions() {
            showSureDialog();
    }

    public void showSureDialog() {
        // Neither touching outside nor back dismisses this dialog, so the rider can only go on
        // through the system permission request.
        new AlertDialog(this).builder().setCanceledOnTouchOutside(false).setCancelable(false).setMsg(getString(R.string.splash_tip))
                .setPositiveButton(getString(R.string.origin_sure), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                PERMISSIONS_CONTACT,
                                REQUEST_CONTACTS);
                    }
                }).show();
    }

    public void avoidReopenApp() {
        // Only acts when this splash is not the root of its task, meaning the app's task already
        // has other activities below it.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // A launcher intent has action MAIN with category LAUNCHER; finishing then brings the
            // rider back to the screen already open rather than restarting startup on top of it.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    public void requestsVersion() {
        ApiRequest.getInstance().checkVersion().subscribe(new ApiCallBack<CheckVersionResponse>(this) {
            @Override
            public void onSuccess(CheckVersionResponse response) {
                int version = FunUtils.getVersionCode(CustomAppllication.getInstance());
                // Example with installed code 5: minimum 6 forces an upgrade; minimum 4 with
                // current 7 offers one; current 5 or lower goes straight to init.
                if (response.getMinVersion() > version){
                    forcedUpgrade(response.getUrl());
                } else if (response.getCurVersion() > version){
                    needUpgrade(response.getUrl());
                } else {
                    init();
                }
            }

            @Override
            public void onFail(String message) {
                // A failed version check does not block startup; it goes on as if no upgrade were
                // needed.
                init();
            }
        });
    }

    public void init(){
        viewPager.setAdapter(pagerAdapter);

        DbManager.getInstance().init(this);
        // Stored credentials are copied into the static PassengerConst fields that autoLogin
        // reads; with no stored record those fields keep their earlier values.
        PassengerInfo info = DbManager.getInstance().getPassengerInfo();
        if (info != null){
            PassengerConst.mobile = info.mobile;
            PassengerConst.verifyCode = info.verifyCode;
        }
        // A missing flag reads as true, so a fresh install counts as a first open; the guide's
        // skip and go buttons store false, which sends later launches to auto-login.
        if (SPUtil.getBooleanData(Constants.isFirstOpen,true,SplashActivity.this,true)){
            // The pager gets its adapter at once but only becomes visible after one second.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setVisibility(View.VISIBLE);
                }
            },1000);

        } else {
            // Returning riders see the splash for 2.5 seconds before auto-login starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoLogin();
                }
            }, 2500);

        }
    }

    /**
     * Each page is a freshly inflated view that is itself the page key, so isViewFromObject
     * compares by identity and destroyItem removes that view from the container.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {

            // One guide page per background image, three in all.
            return imageIdBg.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.newer_guider_activity_item, container, false);
            container.addView(view, 0);
            RelativeLayout iv_bg = (RelativeLayout) view.findViewById(R.id.newer_guider_activity_item_image_bg);
            iv_bg.setBackgroundResource(imageIdBg[position]);

            ImageView iv_go = (ImageView) view.findViewById(R.id.newer_guider_activity_item_image_go);

            View skip = view.findViewById(R.id.skip);
            // Skip appears on every page; like the go button, it clears the first-open flag before
            // starting auto-login.
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtil.putBooleanData(Constants.isFirstOpen,false,SplashActivity.this,true);
                    autoLogin();
                }
            });

            // The go button is shown and wired only on the last page; earlier pages hide it.
            if (position == imageIdBg.length - 1){
                iv_go.setVisibility(View.VISIBLE);
                iv_go.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SPUtil.putBooleanData(Constants.isFirstOpen,false,SplashActivity.this,true);
                        autoLogin();
                    }
                });
            }else iv_go.setVisibility(View.GONE);
            return view;
        }

    };


    /**
     * Guards against starting a second login chain when auto-login is called again, such as by
     * taps on both skip and go.
     */
    boolean loginStarted;
    private void autoLogin(){
        // Both the mobile number and the verify code must be non-empty to try a login; otherwise
        // the rider goes straight to the login screen.
        if (!TextUtils.isEmpty(PassengerConst.mobile)
                &&!TextUtils.isEmpty(PassengerConst.verifyCode)){
            if (!loginStarted) {
                loginStarted = true;
                // The fee-strategy request starts only after the login response has been handed to
                // setLoginInfo; in RxJava an error in either request goes down the chain to the
                // one subscriber below.
                ApiRequest.getInstance().customerLogin(PassengerConst.mobile, PassengerConst.verifyCode)
                        .flatMap(new Function<CustomerLoginResponse, ObservableSource<GetFeeStrategiesResponse>>() {
                            @Override
                            public ObservableSource<GetFeeStrategiesResponse> apply(@NonNull CustomerLoginResponse response) throws Exception {
                                setLoginInfo(response);
                                return ApiRequest.getInstance().getFeeStrategies();
                            }
                        }).subscribe(new ApiCallBack<GetFeeStrategiesResponse>(this) {
                    @Override
                    public void onSuccess(GetFeeStrategiesResponse response) {
                        List<FeeStrategy> feeStrategies = response.getFeeStrategies();
                        // Fee strategies are stored in OrderManager before the retainer fee for
                        // any current order's car type is computed from them.
                        OrderManager.getInstance().setFeeStrategies(feeStrategies);
                        if (OrderManager.getInstance().getCurrentOrder() != null) {
                            FeeUtil.getInstance().getRetainerFee(OrderManager.getInstance().getCurrentOrder().getCarType());
                        }
                        // Records the logged-in mobile number as the user name before leaving for
                        // the home screen.
                        SPUtil.USER_NAME = PassengerConst.mobile;
                        splashAToHomepageA();
                    }

                    @Override
                    public void onFail(String message) {
                        splashAToLoginA();
                    }
                });
            }
        } else {
            splashAToLoginA();
        }
    }

    /**
     * 强制升级页
     */
    public void forcedUpgrade(final String url) {
        // Neither button leaves startup on its normal path: the positive button opens the download
        // address without setting upgradeOpened, so onResume does not resume startup, and the
        // negative button closes the app.
        new AlertDialog(this).builder().setCanceledOnTouchOutside(false).setCancelable(false).setMsg(getString(R.string.update_force_text))
                .setPositiveButton(getString(R.string.update_tip_yes), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.update_tip_no), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }
    /**
     * 普通升级页
     */
    public void needUpgrade(final String url) {
        // Declining the optional update continues normal startup at once; accepting opens the
        // download page, and onResume continues startup when the rider comes back.
        new AlertDialog(this).builder().setCanceledOnTouchOutside(false).setCancelable(false).setMsg(getString(R.string.update_tip_text))
                .setPositiveButton(getString(R.string.update_tip_yes), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        upgradeOpened = true;
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.update_tip_no), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining the optional update goes on with normal startup straight away.
                        init();
                    }
                }).show();
    }

    public void splashAToLoginA(){
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        // The splash finishes after starting the next screen, so back from there does not return
        // to it.
        finish();
    }

    public void splashAToHomepageA(){
        startActivity(new Intent(SplashActivity.this,HomepageActivity.class));
        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // PermissionUtil judges the results; if it accepts them, startup goes on to the
            // version check, and otherwise the app closes.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                requestsVersion();
            } else {
                finish();
            }
        } else {
            // Requests with any other code go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiManager.getInstance().setCurActivityName(ActName.SPLASH);
        if (upgradeOpened) {
            // The flag is cleared before init so that a later resume does not run startup a second
            // time.
            upgradeOpened = false;
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops the pending delayed guide or auto-login runnable, so it cannot fire after the
        // activity is gone. A splash that avoidReopenApp finished never made its handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
