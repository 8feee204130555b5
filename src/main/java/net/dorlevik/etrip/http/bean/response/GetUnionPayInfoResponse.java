/*
 * Response carrying one unparsed string, unionPayInfo, which stays null until its setter runs.
 */
package net.dorlevik.etrip.http.bean.response;

public class GetUnionPayInfoResponse extends HttpResponse {

	private String unionPayInfo;

	public String getUnionPayInfo() {
		return unionPayInfo;
	}

	public void setUnionPayInfo(String unionPayInfo) {
		this.unionPayInfo = unionPayInfo;
	}
}
