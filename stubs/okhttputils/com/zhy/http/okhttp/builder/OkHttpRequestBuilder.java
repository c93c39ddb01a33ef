// A stand-in for the okhttputils library (com.zhy.http.okhttp), written for this app: the common builder part.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String mUrl;
    protected Object mTag;
    protected final Map<String, String> mParams = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    /**
     * The tag goes on the okhttp Request; OkHttpUtils.cancelTag(tag) cancels the call.
     */
    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    public abstract RequestCall build();
}
