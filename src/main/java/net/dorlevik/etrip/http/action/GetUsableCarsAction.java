/*
 * Passes the car list from each successful nearby-cars answer to UiManager.loadNearEmpty and logs
 * anything else. A failed or refused poll therefore makes no call that changes the map.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.GetUsableCarsResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.LogUtils;

/**
 * 周边可用车辆: the cars found are drawn on the home map. This is a poll, so failures are only
 * logged.
 */
public class GetUsableCarsAction extends HttpAction<GetUsableCarsResponse> {

    @Override
    public void onFail(Exception e) {
        LogUtils.logE("GetUsableCars failed: " + e);
    }

    @Override
    public void onSucc(GetUsableCarsResponse response) {
        // The car list is passed on exactly as received, with no check here for null or empty.
        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
            UiManager.getInstance().loadNearEmpty(response.getCars());
        } else {
            LogUtils.logE("GetUsableCars: " + response.getErrMsg());
        }
    }

    @Override
    public GetUsableCarsResponse decode(String body) {
        return new Gson().fromJson(body, GetUsableCarsResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetUsableCars.do";
    }
}
