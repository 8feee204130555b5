/*
 * JSON body for rating an order: the order id, car and driver numbers, an int evaluation, tags and
 * free-text feedback. evaluateTags travels as one String, so any set of tags must be joined by the
 * caller; orderId and evaluation always go out, 0 when unset.
 */
package net.dorlevik.etrip.http.bean.request;

public class EvaluateOrderRequest extends JsonRequest {

    private long orderId;
    private String carNo;
    private String driverNo;
    private int evaluation;
    private String evaluateTags;
    private String feedBack;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setEvaluateTags(String evaluateTags) {
        this.evaluateTags = evaluateTags;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }
}
