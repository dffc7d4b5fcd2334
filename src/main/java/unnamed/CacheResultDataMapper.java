/*
 * Unwraps a cache result into its data field, letting an RxJava map step emit just the payload.
 */
package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;

import com.zhouyou.http.cache.model.CacheResult;

public class CacheResultDataMapper<T> implements Function<CacheResult<T>, T> {
    @Override
    public T apply(@Nullable CacheResult<T> cacheResult) throws Exception {
        return cacheResult.data;
    }
}
