/*
 * Single-method callback interface that hands one String tag to its implementer.
 */
package com.gartenix.hgy.view;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
