/*
 * Collects AMRequest objects and sends them to the /v4/batch endpoint in groups of at most 25.
 * executeAsync turns each request into an AMBatchRequestModel holding its relative URL, method and
 * body, and serializes each group as a JSON array. It then posts every group through the shared
 * request sender with the same headers and delegate. The request list is not cleared after
 * sending, so calling executeAsync again sends everything again.
 */
package com.cyderix.mobile;

import com.cyderix.mobile.AMRequest.HTTPMethod;
import com.cyderix.mobile.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;

public class AMBatchSession {

    private String path;

    /**
     * getRequests hands out this same list, so changes made through it affect what executeAsync
     * sends.
     */
    private List<AMRequest> requests;

    public AMBatchSession() {
        this.path = "/v4/batch";
        this.requests = new ArrayList<AMRequest>();
    }

    /**
     * 将一个请求添加到当前session
     * 
     * @param request
     */
    public void add(AMRequest request) {
        requests.add(request);
    }

    /**
     * 取得当前session中的请求列表
     */
    public List<AMRequest> getRequests() {
        return requests;
    }

    /**
     * 发起当前Session中的请求
     * 
     * @param customHttpHeader
     *            自定义http请求头
     * @param requestDelegate
     *            回调函数
     */
    public void executeAsync(Map<String, String> customHttpHeader,
            AMRequestDelegate requestDelegate) {
        // 构造请求栈，每批最多25个请求
        Stack<List<AMBatchRequestModel>> requestStack = new Stack<List<AMBatchRequestModel>>();
        // Seeding an empty group keeps peek from failing; with no requests at all, one empty array
        // [] is still posted.
        requestStack.push(new ArrayList<AMBatchRequestModel>());
        for (AMRequest request : requests) {
            List<AMBatchRequestModel> models = requestStack.peek();
            // With 60 requests the groups hold 25, 25 and 10; popping the stack posts the group of
            // 10 first, so groups go out in reverse order.
            if (models.size() >= 25) {
                models = new ArrayList<AMBatchRequestModel>();
                requestStack.push(models);
            }

            String url = request.getServiceURL();
            HTTPMethod httpMethod = request.getHttpMethod();
            String method = httpMethod.toString();

            AMBatchRequestModel model = new AMBatchRequestModel();
            model.setRelativeUrl(url);
            model.setMethod(method);

            // POST or PUT with null params, and any other method besides GET, keep the bare URL
            // and send no body.
            if ((httpMethod == HTTPMethod.POST || httpMethod == HTTPMethod.PUT)
                    && request.getPostParams() != null) {
                model.setBody(request.getPostParams());
            } else if (httpMethod == HTTPMethod.GET) {
                model.setRelativeUrl(request.assembleUrlWithParams(url,
                        request.getUrlParams()));
            }

            models.add(model);
        }

        // 发送请求
        while (!requestStack.empty()) {
            String json = toJsonArray(requestStack.pop());
            RequestParams params = new RequestParams(json);
            CyderixMobile
                    .getInstance()
                    .getRequestSender()
                    .sendRequest(path, null, customHttpHeader, HTTPMethod.POST,
                            params, requestDelegate);
        }
    }

    private String toJsonArray(List<AMBatchRequestModel> models) {
        if (models == null) {
            return null;
        } else {
            JSONArray jsonArray = new JSONArray();
            for (AMBatchRequestModel model : models) {
                jsonArray.put(model.toJsonObject());
            }
            return jsonArray.toString();
        }
    }
}
