package com.obdero.app;

/**
 * Initial BaseView interface
 */
public interface BaseView<T> {
    void doShowProgressDialog();

    void doRemoveProgressDialog();
}
