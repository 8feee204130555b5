/*
 * JSON body for a page of past orders by mobile number; page and num are ints and go out as 0 if
 * never set.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetHistoryOrdersRequest extends JsonRequest {

    private String mobile;
    private int page;
    private int num;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
