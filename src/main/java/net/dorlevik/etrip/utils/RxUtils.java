package net.dorlevik.etrip.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import net.dorlevik.etrip.http.ApiCallBack;
import net.dorlevik.etrip.http.ApiException;
import net.dorlevik.etrip.http.bean.response.HttpResponse;

public class RxUtils {

    /**
     * Does the work on the io scheduler and delivers the results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> switchThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Passes on the server's successful answers and turns a refusal (errCode other than 0) into
     * an ApiException carrying the server's errMsg, which ApiCallBack shows.
     */
    public static <T extends HttpResponse> ObservableTransformer<T, T> handleResult() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(T response) {
                        if (response.getErrCode() == ApiCallBack.SUCCESS_CODE) {
                            return Observable.just(response);
                        }
                        return Observable.error(new ApiException(response.getErrMsg()));
                    }
                });
            }
        };
    }
}
