// Stand-in for xUtils 2 (com.lidroid.xutils), not served here: the failure HttpUtils.send reports to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * No exception code is kept, unlike xUtils's getExceptionCode().
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
