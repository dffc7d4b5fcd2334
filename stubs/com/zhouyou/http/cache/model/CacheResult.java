// Stand-in for RxEasyHttp's cache result (com.zhouyou.http.cache.model.CacheResult), a library
// that is not served: only the member the app reads, the cached data.
package com.zhouyou.http.cache.model;

public class CacheResult<T> {
    public T data;
}
