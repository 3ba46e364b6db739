package com.lannevel.union.sdk;

/**
 * What the splash, interaction and reward video listeners share: one loaded ad, or the error that
 * ended the request.
 */
public interface UnionAdListener<T> {
    void onLoad(T ad);

    void onError(int code, String msg);
}
