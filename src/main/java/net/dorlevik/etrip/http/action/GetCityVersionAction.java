/*
 * Reports the outcome of the city-version request only to the log. A network failure or a non-zero
 * error code is logged and success does nothing, so the user never sees this request's result.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.http.bean.response.GetCityVersionResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.utils.LogUtils;

/**
 * 城市版本: the answer carries no data the app uses, so the outcome is only logged.
 */
public class GetCityVersionAction extends HttpAction<GetCityVersionResponse> {

    @Override
    public void onFail(Exception e) {
        LogUtils.logE("GetCityVersion failed: " + e);
    }

    @Override
    public void onSucc(GetCityVersionResponse response) {
        // Zero is the only success, and the body is not read any further.
        if (response.getErrCode() != 0) {
            LogUtils.logE("GetCityVersion: " + response.getErrMsg());
        }
    }

    @Override
    public GetCityVersionResponse decode(String body) {
        return new Gson().fromJson(body, GetCityVersionResponse.class);
    }

    @Override
    public String getUrl() {
        return "GetCityVersion.do";
    }
}
