// the answer of one DefaultHttpManager request, on the main thread.
// T is String for the body as it came, or a model class that the JSON body is parsed into.
package com.evterio.base.http.retrofit.defaultimp;

public abstract class DefaultHttpCallback<T> {

    public abstract void handleResponse(T response);

    /** A network error, a non-2xx status, a cancel, or a body that does not parse into T. */
    public void onResponseError(Throwable e) {
    }
}
