/*
 * Rewrites the parameters of outgoing OkHttp requests through the subclass hook transformParams
 * before passing them on with chain.proceed. intercept sorts a request by method: GET query
 * parameters and POST form fields are gathered into a TreeMap sorted by name, handed to
 * transformParams and written back. Multipart POST bodies instead get the hook's output appended
 * as extra parts. The httpUrl field is shared state that intercept overwrites per request and that
 * the form path reads for its log line.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * R is the concrete subclass; the setters cast this to R so configuration calls can be chained.
 */
public abstract class BaseInterceptor< R extends BaseInterceptor >
        implements Interceptor {
    public boolean encodeValues = false;
    public boolean decodeValues = false;
    public HttpUrl httpUrl;
    public boolean useOriginalUrl = false;

   public boolean getEncodeValues() {
        return encodeValues;
    }

    public R setUseOriginalUrl(boolean useOriginalUrl) {
        this.useOriginalUrl = useOriginalUrl;
        return (R) this;
    }

    public R setEncodeValues(boolean encodeValues) {
        this.encodeValues = encodeValues;
        return (R) this;
    }

    public boolean getDecodeValues() {
        return decodeValues;
    }

    public R setDecodeValues(boolean decodeValues) {
        this.decodeValues = decodeValues;
        return (R) this;
    }

    /**
     * Only GET and POST are rewritten; other methods pass through untouched and leave httpUrl as
     * it was. For GET, httpUrl holds the URL with its query cut off; for POST it holds the full
     * URL.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.method().equals("GET")) {
            String url = stripQuery(request.url().url().toString());
            httpUrl = HttpUrl.parse(url);
            request = rebuildGetQuery(request);
        } else if (request.method().equals("POST")) {
            httpUrl = request.url();
            request = rebuildPostBody(request);
        }

        return chain.proceed(request);
    }

    public boolean getUseOriginalUrl() {
        return useOriginalUrl;
    }

    private Request rebuildPostBody(Request request) throws UnsupportedEncodingException {
        if (request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();

            // TreeMap hands transformParams the names in sorted order.
            TreeMap< String, String > oldParams = new TreeMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                // Names and values stay URL-encoded here. Both are decoded after the transform,
                // before being added to the new form.
                oldParams.put(formBody.encodedName(i), formBody.encodedValue(i));
            }

            // Duplicate names collapse to the last value because TreeMap.put overwrites, so a form
            // a=1&a=2 reaches the hook as {a=2}.
            Map< String, String > newParams = transformParams(oldParams);
            Preconditions.checkNotNull(newParams, "newParams==null");
            for (Map.Entry< String, String > entry : newParams.entrySet()) {
                // Returned names and values are treated as URL-encoded and decoded with
                // Util.CHARSET, so a returned value a+b becomes "a b" in the new form.
                String s = URLDecoder.decode(entry.getValue(), Util.CHARSET.name());
                builder.add(URLDecoder.decode(entry.getKey(), Util.CHARSET.name()), s);
            }

            // print params
            Logger.d(Util.buildQuery(httpUrl.url().toString(), newParams));

            // The new form replaces the body, while newBuilder keeps the URL and headers.
            request = request.newBuilder().post(builder.build()).build();
        } else if (request.body() instanceof MultipartBody) {
            MultipartBody body = (MultipartBody) request.body();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            List< MultipartBody.Part > parts = body.parts();
            List< MultipartBody.Part > partList = new ArrayList<>();

            // 原始的parts
            partList.addAll(parts);

            // The hook gets an empty map here, so it cannot see the existing parts; each entry it
            // returns is appended as a form-data field after all original parts.
            Map< String, String > newParams = transformParams(new TreeMap< String, String >());
            for (Map.Entry< String, String > param : newParams.entrySet()) {
                MultipartBody.Part part = MultipartBody.Part.createFormData(param.getKey(), param.getValue());
                partList.add(part);
            }

            for (MultipartBody.Part part : partList) {
                builder.addPart(part);
            }

            request = request.newBuilder().post(builder.build()).build();
        }
        return request;
    }

    public HttpUrl getHttpUrl() {
        return httpUrl;
    }

    private Request rebuildGetQuery(Request request) throws UnsupportedEncodingException {
        HttpUrl url = request.url();

        HttpUrl.Builder urlBuilder = url.newBuilder();
        Set< String > set = url.queryParameterNames();
        List< String > nameList = new ArrayList<>();
        nameList.addAll(set);
        TreeMap< String, String > oldParams = new TreeMap<>();
        for (int i = 0; i < nameList.size(); i++) {
            String value;
            // Only the first value of each name is used, and a name with no values maps to an
            // empty string; ?a=1&a=2 gives {a=1}.
            if (url.queryParameterValues(nameList.get(i)) == null || url.queryParameterValues(nameList.get(i)).size() <= 0) {
                value = "";
            } else {
                value = url.queryParameterValues(nameList.get(i)).get(0);
            }

            oldParams.put(nameList.get(i), value);
        }

        Map< String, String > newParams = transformParams(oldParams);
        Preconditions.checkNotNull(newParams, "newParams==null");
        for (Map.Entry< String, String > entry : newParams.entrySet()) {
            // URLEncoder encodes spaces as +, and the result is added as already encoded so OkHttp
            // does not encode it a second time.
            String s1 = URLEncoder.encode(entry.getValue(), Util.CHARSET.name());
            // 黑名单
            if (!nameList.contains(entry.getKey())) {
                urlBuilder.addEncodedQueryParameter(entry.getKey(), s1);
            }
        }

        return request.newBuilder().url(urlBuilder.build()).build();
    }

    private String stripQuery(String url) {
        if ("".equals(url) || !url.contains("?")) {
            return url;
        }

        return url.substring(0, url.indexOf('?'));
    }

    /**
     * Receives parameters sorted by name and returns the set to send; the GET and form POST paths
     * fail on a null result.
     */
    public abstract TreeMap< String, String > transformParams(TreeMap< String, String > params);
}
