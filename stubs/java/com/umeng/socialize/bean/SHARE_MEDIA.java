// Stand-in for the Umeng share SDK (com.umeng.socialize), not served here: the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Far fewer targets than Umeng's enum.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, SINA
}
