/*
 * Immutable value of one payment request, created only through the nested Builder because the
 * constructor is private. The builder collects the four strings in any order, and build() copies
 * them into a new entity. Nothing is checked, so any field never set stays null.
 */
package com.selrilor.android.ysepay.core;

/**
 * One payment request: the channel key (see ChannelManager), the channel's pay info (a JSON
 * object string) and the gateway's and the merchant's trade numbers.
 */
public class RequestEntity {

    private String channel;
    private String payInfo;
    private String tradeNo;
    private String outTradeNo;

    /**
     * Copies the builder's current values, so later setter calls on the same builder don't change
     * an entity already built.
     */
    private RequestEntity(Builder builder) {
        channel = builder.channel;
        payInfo = builder.payInfo;
        tradeNo = builder.tradeNo;
        outTradeNo = builder.outTradeNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    /**
     * Setters return the builder for chaining. One builder can build several entities, each
     * holding the values set at that moment.
     */
    public static class Builder {
        private String channel;
        private String payInfo;
        private String tradeNo;
        private String outTradeNo;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPayInfo(String payInfo) {
            this.payInfo = payInfo;
            return this;
        }

        public Builder setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public Builder setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
            return this;
        }

        public RequestEntity build() {
            return new RequestEntity(this);
        }
    }
}
