// Stand-in for the Umeng share SDK (com.umeng.socialize), not served here: a web link to share; no share app is ever installed, so nothing reads its parts.
package com.umeng.socialize.media;

public class UMWeb {

    /**
     * The url and every set value are dropped.
     */
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
