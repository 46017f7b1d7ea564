// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the result handed to
// RequestCallBack.onSuccess (the body text of a request, or the downloaded File).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
