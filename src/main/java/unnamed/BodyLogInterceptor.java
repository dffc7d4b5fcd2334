/*
 * Buffers and logs every response body together with the request URL, then lets a subclass swap
 * the response. Only text or JSON bodies reach shouldRewrite, and rewriteBody builds the
 * replacement from the same decoded string.
 */
package unnamed;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 网络拦截器
 */

public abstract class BodyLogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer
            // without consuming it, so later readers still see every byte.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = UTF_8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // Falls back to UTF-8 when the media type names no charset.
            charset = contentType.charset(UTF_8);
        }
            // Reading from a clone leaves the buffered bytes in place for whoever reads the body
            // next.
            String body = buffer.clone().readString(charset);
            Logger.log("网络拦截器:"+body+" host:"+request.url().toString());
            if(!isTextOrJson(contentType)){
                return response;
            }
            if(shouldRewrite(response,body)){
                response = rewriteBody(chain,body);
            }
            return response;
        }

        private boolean isTextOrJson(MediaType contentType) {
            if (contentType == null) {
                return false;
            }
            if (contentType.type() != null && contentType.type().equals("text")) {
                return true;
            }
            if (contentType.subtype() != null && contentType.subtype().equals("json")) {
                return true;
            }
            return false;
        }

    public abstract Response rewriteBody(Chain chain,String body);

    public abstract boolean shouldRewrite(Response response, String body);
}
