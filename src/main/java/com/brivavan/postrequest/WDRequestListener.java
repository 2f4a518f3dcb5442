package com.brivavan.postrequest;

/**
 * Told on the main thread how a WDNetworkCommunicator request ended.
 */
public interface WDRequestListener {

    void onError(String error);

    void onComplete();

    void onCancel();
}
