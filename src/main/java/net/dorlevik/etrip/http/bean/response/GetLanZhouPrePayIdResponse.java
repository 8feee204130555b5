package net.dorlevik.etrip.http.bean.response;

/**
 * The Lanzhou merchant's WeChat prepay order: same fields as GetWeiXinPrePayIdResponse.
 */
public class GetLanZhouPrePayIdResponse extends GetWeiXinPrePayIdResponse {
}
