package net.dorlevik.etrip.pay.yspay;

import java.io.Serializable;

/**
 * Base of YsePay gateway requests: YsApiRequest sends each non-empty String field declared by a
 * subclass as a form parameter of the same name, and flattens nested BaseRequest fields.
 */
public class BaseRequest implements Serializable {
}
