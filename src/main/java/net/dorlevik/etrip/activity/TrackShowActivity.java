/*
 * Shows a recorded trip track on a map. The TrackInfo list comes from the intent extra
 * "track_info", and the activity finishes at once if the intent or the list is missing. initView
 * attaches the map fragment before initMap casts that same fragment to EasyMap, so the order of
 * the two calls matters. Drawing happens only after the map reports loaded, plus a one-second
 * delay.
 */
package net.dorlevik.etrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.map.EasyMap;
import net.dorlevik.etrip.map.MapUtil;
import net.dorlevik.etrip.vo.TrackInfo;

/**
 * 显示轨迹
 */
public class TrackShowActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_top)
    private TextView topTitle;

    /**
     * The map fragment, which also implements EasyMap. initMap relies on that for its cast.
     */
    private Fragment currentFragment;
    private EasyMap map;
    
    private List<TrackInfo> trackInfo;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_show);

        ViewUtils.inject(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // Unchecked cast. The extra is assumed to hold a serialized list of TrackInfo.
            trackInfo = (List<TrackInfo>) intent.getSerializableExtra("track_info");
            if (trackInfo == null) {
                finish();
            } else {
                initView();
                initMap();
            }
        }
    }

    private void initView() {
        topTitle.setText(R.string.track_title_top);
        // The map fragment is created only once; after a recreation the restored one is reused.
        if (currentFragment == null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.easymap);
        }
        if (currentFragment == null) {
            currentFragment = (Fragment) MapUtil.getEasyMap(false);
        }
        // Adding only when not already attached avoids adding the same fragment twice.
        if (!currentFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.easymap, currentFragment)
                    .commit();
        }
    }

    private void initMap() {
        map = (EasyMap) currentFragment;
        // Drawing waits for the load callback, so the track is never drawn on a map that is not
        // ready.
        map.setOnMapLoadedListener(new EasyMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //延迟1秒后绘制轨迹
                new Thread(new Runnable(){  
                    public void run(){  
                        try {
                           Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupted wait is only logged, and the track is still drawn.
                            e.printStackTrace();
                        }  
                        
                        runOnUiThread(new Runnable(){  
                            @Override
                            public void run() {
                                map.showHistoryTrack(trackInfo);
                            }
                        });  
                    }  
                }).start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back button closes the screen. Other ids are ignored.
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }
}
