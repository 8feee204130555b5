/*
 * Reply listing CouponInfo entries; coupons stays null, not empty, when the field is missing.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.CouponInfo;

public class GetCouponsResponse extends HttpResponse {

    private List<CouponInfo> coupons;

    public List<CouponInfo> getCoupons() {
        return coupons;
    }
}
