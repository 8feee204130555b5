/*
 * One page of HistoryOrder entries; callers must handle a null orders list.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.HistoryOrder;

public class GetHistoryOrdersResponse extends HttpResponse {

    private List<HistoryOrder> orders;

    public List<HistoryOrder> getOrders() {
        return orders;
    }
}
