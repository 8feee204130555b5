/*
 * Handles the ChangeMobile.do reply: decode parses the JSON body with Gson, then onSucc or onFail
 * clears the progress indicator and shows a toast.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.bean.response.ChangeMobileResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 *更改手机号码
 */
public class ChangeMobileAction extends HttpAction<ChangeMobileResponse> {


    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        // A transport or parsing failure calls stopTimeCountCM, just as a rejected reply does
        // below; only an accepted change leaves that timer running.
        UiManager.getInstance().stopTimeCountCM();
        String tipStr = CustomAppllication.getInstance().getString(R.string.tip_change_mobile_fail);
        UiManager.getInstance().showShortToast(tipStr);

    }

    @Override
    public void onSucc(ChangeMobileResponse changeMobileResponse) {
        UiManager.getInstance().cancelProgress();
        // Any errCode other than ApiCallBack.SUCCESS_CODE counts as a rejection, and the server's
        // errMsg is shown as received.
        if(changeMobileResponse.getErrCode()==ApiCallBack.SUCCESS_CODE){
            String tipStr = CustomAppllication.getInstance().getString(R.string.tip_change_mobile_succ);
            UiManager.getInstance().showShortToast(tipStr);
        }else{
            UiManager.getInstance().stopTimeCountCM();
            UiManager.getInstance().showShortToast(changeMobileResponse.getErrMsg());
        }


    }

    @Override
    public ChangeMobileResponse decode(String body) {
        // A new Gson is made per call and fills ChangeMobileResponse by matching JSON keys to
        // field names.
        Gson gson = new Gson();
        return gson.fromJson(body, ChangeMobileResponse.class);
    }

    @Override
    public String getUrl() {
        return "ChangeMobile.do";
    }
}
