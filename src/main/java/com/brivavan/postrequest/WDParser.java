package com.brivavan.postrequest;

/**
 * Receives the body of a WDNetworkCommunicator response, on the worker thread.
 */
public interface WDParser {

    void paserData(String data);
}
