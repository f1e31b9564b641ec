// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
