/*
 * A checked exception whose message ApiCallBack shows to the user unchanged.
 */
package net.dorlevik.etrip.http;

public class ApiException extends Exception{
    public ApiException(String msg) {
        super(msg);
    }
}
