/*
 * JSON body for sending feedback text with the sender's mobile and an int type; type is always
 * sent, 0 if unset.
 */
package net.dorlevik.etrip.http.bean.request;

public class FeedbackRequest extends JsonRequest {

    private String mobile;
    private String content;
    private int type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
