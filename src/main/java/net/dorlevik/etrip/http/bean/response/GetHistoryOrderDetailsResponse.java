/*
 * Reply carrying one HistoryOrder as order; null when the reply has no order field.
 */
package net.dorlevik.etrip.http.bean.response;

import net.dorlevik.etrip.vo.HistoryOrder;

public class GetHistoryOrderDetailsResponse extends HttpResponse {

    private HistoryOrder order;

    public HistoryOrder getOrder() {
        return order;
    }
}
