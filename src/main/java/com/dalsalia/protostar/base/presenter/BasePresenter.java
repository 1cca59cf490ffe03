/*
 * Holds one view between attachView and detachView; getView returns null before attaching and
 * after detaching.
 */
package com.dalsalia.protostar.base.presenter;

public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
