/*
 * Contract for a handler that checks content with canShow, receives it through prepare, and
 * answers an okhttp Request through a RequestCallback, optionally with a request code.
 */
package unnamed;

import okhttp3.Request;

public interface ContentHandler<CONTENT, RESULT>{

    //确定是否可以交付ContentHandler处理
    boolean canShow(CONTENT content);

    //准备内容处理
    void prepare(CONTENT content);

    //处理请求
    void handle(Request request, RequestCallback<RESULT> callback);

    //处理请求，附带请求码
    void handle(Request request, RequestCallback<RESULT> callback, int reqCode);
}
