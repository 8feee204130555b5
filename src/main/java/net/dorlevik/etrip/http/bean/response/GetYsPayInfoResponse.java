/*
 * Reply whose payInfo is the gateway parameter set, parsed into a GetYsQrCodeRequest.
 */
package net.dorlevik.etrip.http.bean.response;

import net.dorlevik.etrip.pay.yspay.GetYsQrCodeRequest;

public class GetYsPayInfoResponse extends HttpResponse {

    private GetYsQrCodeRequest payInfo;

    public GetYsQrCodeRequest getPayInfo() {
        return payInfo;
    }
}
