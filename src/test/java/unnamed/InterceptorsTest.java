/*
 * Tests BaseInterceptor and BodyLogInterceptor by running real OkHttp calls against a
 * MockWebServer that is shut down after each test. TokenInterceptor records the params it is
 * handed, then adds a token and tries to change "a". The checks show that a GET query only gains
 * new keys, while a form POST is rebuilt whole from the changed, sorted map. RewriteInterceptor
 * replaces JSON bodies containing "old" with a fixed body and counts how often its check ran,
 * which shows that text bodies are checked and non-text bodies pass through untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Adds a token and tries to overwrite "a"; the params it got are kept in seen. */
    static class TokenInterceptor extends BaseInterceptor<TokenInterceptor> {
        TreeMap<String, String> seen;

        @Override
        public TreeMap<String, String> transformParams(TreeMap<String, String> params) {
            // Copied before any change, so seen shows the params exactly as received, in TreeMap
            // key order.
            seen = new TreeMap<>(params);
            params.put("a", "changed");
            // The space in the value shows each encoding: + in a query and %20 in a form body.
            params.put("token", "x y");
            return params;
        }
    }

    private Response call(Interceptor interceptor, Request.Builder request) throws Exception {
        // A new client for each call, with the interceptor added as an application interceptor.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        return client.newCall(request.build()).execute();
    }

    @Test
    public void getQueryGainsOnlyNewParams() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        TokenInterceptor interceptor = new TokenInterceptor();
        call(interceptor, new Request.Builder().url(server.url("/p?b=2&a=1"))).close();
        // seen is sorted, but the query sent keeps its original order and a=1, and only token is
        // appended.
        assertEquals("{a=1, b=2}", interceptor.seen.toString());
        assertEquals("/p?b=2&a=1&token=x+y", server.takeRequest().getPath());

        // A name that only contains the new key does not keep it out.
        server.enqueue(new MockResponse().setBody("ok"));
        call(interceptor, new Request.Builder().url(server.url("/p?tokens=1"))).close();
        // "tokens" is a different key, so token is still added. This query had no a, so the
        // changed a is appended as well.
        assertEquals("/p?tokens=1&a=changed&token=x+y", server.takeRequest().getPath());
    }

    @Test
    public void formPostIsRebuiltFromTransformedParams() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        TokenInterceptor interceptor = new TokenInterceptor();
        FormBody form = new FormBody.Builder().add("b", "2").add("a", "1 2").add("c d", "3").build();
        call(interceptor, new Request.Builder().url(server.url("/f")).post(form)).close();
        // Form params reach the interceptor still percent-encoded, which gives a=1%202 and the key
        // c%20d.
        assertEquals("{a=1%202, b=2, c%20d=3}", interceptor.seen.toString());
        // The body is rebuilt in the TreeMap's key order, so the changed a replaces a=1 and the
        // token comes last.
        assertEquals("a=changed&b=2&c%20d=3&token=x%20y", server.takeRequest().getBody().readUtf8());
    }

    /** Replaces a body containing "old" with {"v":2}; counts how often it was asked. */
    static class RewriteInterceptor extends BodyLogInterceptor {
        int asked;

        @Override
        public Response rewriteBody(Chain chain, String body) {
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"v\":2}"))
                    .build();
        }

        @Override
        public boolean shouldRewrite(Response response, String body) {
            asked++;
            // Called once per text response, so asked shows which bodies were checked.
            return body.contains("old");
        }
    }

    @Test
    public void jsonBodyIsRewrittenAndStaysReadable() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"old\":1}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain").setBody("plain"));
        RewriteInterceptor interceptor = new RewriteInterceptor();
        // The JSON body held "old" and is replaced. The plain body is checked but kept, so asked
        // ends at 2.
        assertEquals("{\"v\":2}", call(interceptor, new Request.Builder().url(server.url("/j"))).body().string());
        assertEquals("plain", call(interceptor, new Request.Builder().url(server.url("/t"))).body().string());
        assertEquals(2, interceptor.asked);
    }

    @Test
    public void nonTextBodyIsLeftAlone() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 'o', 'l', 'd'};
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png)));
        RewriteInterceptor interceptor = new RewriteInterceptor();
        Response response = call(interceptor, new Request.Builder().url(server.url("/i")));
        // Both the bytes and the content type reach the caller unchanged, and shouldRewrite never
        // ran, even though the bytes end with the letters it checks for.
        assertEquals(new Buffer().write(png).readByteString(), response.body().source().readByteString());
        assertEquals("image/png", response.body().contentType().toString());
        assertFalse(interceptor.asked > 0);
    }
}
