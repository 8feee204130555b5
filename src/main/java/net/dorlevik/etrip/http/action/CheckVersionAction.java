/*
 * Decides from the server's version answer whether to force an update, offer one, or let startup
 * go on. The installed version code is compared with minVersion first and then with curVersion, so
 * a version below both gets only the forced update. On the splash screen, every path that shows no
 * update dialog calls SplashALoading, so startup continues after a failure, a refusal or an
 * up-to-date answer.
 */
package net.dorlevik.etrip.http.action;

import com.google.gson.Gson;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.http.bean.response.CheckVersionResponse;
import net.dorlevik.etrip.http.interaction.HttpAction;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.FunUtils;

/**
 * 版本检查: below minVersion the update is forced, below curVersion it is offered. On the splash
 * screen an up-to-date app, or a failed check, goes on loading.
 */
public class CheckVersionAction extends HttpAction<CheckVersionResponse> {

    @Override
    public void onFail(Exception e) {
        UiManager.getInstance().cancelProgress();
        if (onSplash()) {
            UiManager.getInstance().SplashALoading();
        }
    }

    @Override
    public void onSucc(CheckVersionResponse response) {
        UiManager.getInstance().cancelProgress();
        if (response.getErrCode() != 0) {
            UiManager.getInstance().showShortToast(response.getErrMsg());
            if (onSplash()) {
                UiManager.getInstance().SplashALoading();
            }
            return;
        }
        int version = FunUtils.getVersionCode(CustomAppllication.getInstance());
        // Example: with version 5 installed, minVersion 6 and curVersion 8 force the update;
        // minVersion 4 and curVersion 8 offer it; curVersion 5 does nothing unless the splash
        // screen is in front.
        if (response.getMinVersion() > version) {
            UiManager.getInstance().forcedUpgrade(response.getUrl());
        } else if (response.getCurVersion() > version) {
            if (onSplash()) {
                UiManager.getInstance().needUpgrade(response.getUrl());
            } else {
                UiManager.getInstance().aboutNeedUpgrade(response.getUrl());
            }
        } else if (onSplash()) {
            UiManager.getInstance().SplashALoading();
        }
    }

    private boolean onSplash() {
        return UiManager.getInstance().getCurActivityName() == ActName.SPLASH;
    }

    @Override
    public CheckVersionResponse decode(String body) {
        return new Gson().fromJson(body, CheckVersionResponse.class);
    }

    @Override
    public String getUrl() {
        return "CheckVersion.do";
    }
}
