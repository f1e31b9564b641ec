// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.cache;

public enum CacheMode { DEFAULT, NO_CACHE }
