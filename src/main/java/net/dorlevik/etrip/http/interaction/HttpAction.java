/*
 * Base callback for requests whose String reply is signed. onSuccess checks the body against the
 * first sign header with MD5.verify, HttpService.KEY and HttpService.CHARSET, then passes decode's
 * result to onSucc. Transport errors, a missing header and a failed check all go to onFail.
 */
package net.dorlevik.etrip.http.interaction;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.dorlevik.etrip.http.utils.MD5;

import org.apache.http.Header;

public abstract class HttpAction<T> extends RequestCallBack<String> {
	
	/**
	 * 获取请求路径
	 */
	public abstract String getUrl();
	
	@Override
	public final void onFailure(HttpException error, String msg) {
		onFail(error);
	}
	
	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// 校验签名头，缺少或不符时按失败处理
			Header[] sign = responseInfo.getHeaders("sign");
			if(sign != null && sign.length > 0 && sign[0] != null && !TextUtils.isEmpty(sign[0].getValue())){
				String md5Key = sign[0].getValue();
				if(MD5.verify(responseInfo.result, md5Key, HttpService.KEY, HttpService.CHARSET)){
					onSucc(decode(responseInfo.result));
				}else{
					onFail(new Exception("签名验证失败"));
				}
			}else{
				onFail(new Exception("签名验证失败"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFail(e);
		}
	}
	
	public abstract T decode(String result);
	
	public abstract void onSucc(T cb);
	
	public abstract void onFail(Exception e);
}
