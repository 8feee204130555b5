/*
 * Wraps an RxJava Observer for HTTP responses, with subclasses supplying onSuccess. The base class
 * shows an optional progress dialog on subscribe and hides it on error or completion. An
 * ApiException's message is shown as a toast as given, while any other throwable is printed and
 * replaced by a generic request-error string.
 */
package net.dorlevik.etrip.http;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.http.bean.response.HttpResponse;
import net.dorlevik.etrip.service.UiManager;

public abstract class ApiCallBack<T extends HttpResponse> implements Observer<T> {
    public static final int SUCCESS_CODE = 0; //0-正常

    private Context context;
    private String message;
    private Disposable disposable;

    public ApiCallBack(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public ApiCallBack(Context context, int messageId) {
        this.context = context;
        // A zero id means no resource, so the message stays null and onSubscribe shows no progress
        // dialog.
        if (messageId != 0)
            this.message = context.getString(messageId);
    }

    public ApiCallBack(Context context) {
        this.context = context;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The disposable is kept so callers can cancel the request through getDisposable.
        disposable = d;
        if (!TextUtils.isEmpty(message)) {
            UiManager.getInstance().showProgress(context, message);
        }
    }

    public abstract void onSuccess(T response);

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        UiManager.getInstance().cancelProgress();
        if (e instanceof ApiException) {
            onFail(e.getMessage());
        } else {
            e.printStackTrace();
            onFail(context.getString(R.string.tip_request_error));
        }
    }

    @Override
    public void onComplete() {
        UiManager.getInstance().cancelProgress();
    }

    public void onFail(String msg) {
        UiManager.getInstance().showShortToast(msg);
    }
}
