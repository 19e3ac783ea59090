package com.miretor.dc.buildinterface;

/**
 * Result of a pull-to-refresh or load-more request: the view ends the refresh with success or
 * failure.
 */
public interface IPushInterface {

    void pushSuccess();

    void pushFail();
}
