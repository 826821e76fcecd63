/*
 * Callback pair receiving either an asynchronous result or a failure cause.
 */
package com.selvedex.util;

public interface Callable<V> {
    void onSuccess(V done);
    void onFailure(Throwable cause);

}
