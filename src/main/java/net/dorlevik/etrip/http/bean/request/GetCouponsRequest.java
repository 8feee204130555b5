/*
 * JSON body for a page of coupons for a mobile number. pageSize, currentPage and filterType are
 * boxed, so each is omitted from the JSON until its setter runs; only the paging and filter values
 * actually set are sent.
 */
package net.dorlevik.etrip.http.bean.request;

public class GetCouponsRequest extends JsonRequest {

    private String mobile;
    private Integer pageSize;
    private Integer currentPage;
    private Integer filterType;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
