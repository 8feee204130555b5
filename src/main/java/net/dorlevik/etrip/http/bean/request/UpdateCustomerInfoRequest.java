/*
 * JSON body with a mobile number and a CustomerInfo, which Gson nests as a JSON object; a null
 * customerInfo is left out entirely.
 */
package net.dorlevik.etrip.http.bean.request;

import net.dorlevik.etrip.vo.CustomerInfo;

public class UpdateCustomerInfoRequest extends JsonRequest {

    private String mobile;
    private CustomerInfo customerInfo;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
