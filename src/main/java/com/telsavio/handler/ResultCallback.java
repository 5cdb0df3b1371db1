/*
 * Callback interface receiving a boolean outcome and two long values.
 */
package com.telsavio.handler;

public interface ResultCallback {

    void onResult(boolean code, long first, long second);
}
