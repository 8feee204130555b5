/*
 * Reply to a verification code request, parsed by field name into verifyCode beside the shared
 * envelope.
 */
package net.dorlevik.etrip.http.bean.response;

/**
 * verifyCode comes back only when the request asked for debug mode; normally the code goes out by
 * SMS and this stays null.
 */
public class GetVerifyCodeResponse extends HttpResponse {

    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}
