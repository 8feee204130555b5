/*
 * Public trackInfo list, read directly; null if the reply omits it.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.TrackInfo;

public class GetTrackInfoResponse extends HttpResponse {

    public List<TrackInfo> trackInfo;
}
