/*
 * Finishes a profile update. The progress dialog closes, and on a zero error code the pending
 * profile in PassengerConst becomes the accepted one and the screen in front is told. A failure or
 * a refusal only shows a toast and leaves customerInfo unchanged.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.bean.response.UpdateCustomerInfoResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;

/**
 * 更新客户信息: once the server accepts, the info kept aside when sending becomes the rider's, and
 * the screen that asked (address choice or profile) is updated.
 */
public class UpdateCustomerInfoAction extends HttpAction<UpdateCustomerInfoResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        UiManager.getInstance().showShortToast(
                CustomAppllication.getInstance().getString(R.string.tip_request_error));
    }

    @Override
    public void onSucc(UpdateCustomerInfoResponse response) {
        UiManager.getInstance().cancelProgress();
        if (response.getErrCode() != 0) {
            UiManager.getInstance().showShortToast(response.getErrMsg());
            return;
        }
        // Both fields now refer to the same object, so later changes to that object through
        // customerInfoTemporary also show in customerInfo until one of them is reassigned.
        PassengerConst.customerInfo = PassengerConst.customerInfoTemporary;
        ActName screen = UiManager.getInstance().getCurActivityName();
        // Screens other than TERMINAL and PERSONAL get no UI call, but the profile is still
        // updated.
        if (screen == ActName.TERMINAL) {
            UiManager.getInstance().setHomeCompanyInfo();
        } else if (screen == ActName.PERSONAL) {
            UiManager.getInstance().finishPIAct();
        }
    }

    @Override
    public UpdateCustomerInfoResponse decode(String body) {
        return new Gson().fromJson(body, UpdateCustomerInfoResponse.class);
    }

    @Override
    public String getUrl() {
        return "UpdateCustomerInfo.do";
    }
}
