/*
 * One callback that receives a loaded ad object, a source string and an int code.
 */
package com.telsavio.handler.listener;

import com.telsavio.telsavio.ad.bean.IAdObject;

/**
 * One-shot wait for the next loaded full-screen ad.
 */
public interface AdLoadSuccessListener {

    void onLoadSuccess(IAdObject adObject, String from, int code);
}
