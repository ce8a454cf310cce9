package com.obdero.app;

/**
 * Base interface for presenters
 */
public interface BasePresenter {
}
