// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), not served here: the API handle AppRegister registers the app id with.
package com.tencent.mm.sdk.openapi;

/**
 * Only registerApp of the SDK's API is here.
 */
public interface IWXAPI {
    /** True when WeChat accepted the app id. */
    boolean registerApp(String appId);
}
