/*
 * Version check reply with two int versions and a url; each stays 0 or null when the server omits
 * it, since Gson keeps defaults for absent keys.
 */
package net.dorlevik.etrip.http.bean.response;

public class CheckVersionResponse extends HttpResponse {

    private int minVersion;
    private int curVersion;
    private String url;

    public int getMinVersion() {
        return minVersion;
    }

    public int getCurVersion() {
        return curVersion;
    }

    public String getUrl() {
        return url;
    }
}
