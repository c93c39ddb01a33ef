// A stand-in for the okhttputils library (com.zhy.http.okhttp), written for this app: the common builder part.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String mUrl;
    protected Object mTag;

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
