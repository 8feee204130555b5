/*
 * Gives every request bean its JSON form: toJsonString reflects over the runtime subclass's
 * private fields with a new Gson on each call.
 */
package net.dorlevik.etrip.http.bean.request;

import com.google.gson.Gson;

/**
 * Base of every request bean: the bean's own fields, named as their setters, form the jsonParam
 * sent to the server. Unset object fields (null) are left out.
 */
public class JsonRequest {

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
