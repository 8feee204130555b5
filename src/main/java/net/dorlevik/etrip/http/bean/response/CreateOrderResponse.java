/*
 * Holds the new order id; boxed, so it is null if the reply carries none.
 */
package net.dorlevik.etrip.http.bean.response;

public class CreateOrderResponse extends HttpResponse {

    private Long orderId;

    public Long getOrderId() {
        return orderId;
    }
}
