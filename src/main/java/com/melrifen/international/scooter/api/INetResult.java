/*
 * Callback pair through which BaseApi delivers request results on the main thread.
 */
package com.melrifen.international.scooter.api;

public interface INetResult {
    void succes(String value);

    void fail(String msg);
}
