/* Sends a request's events to JavaScript, through React Native's NetworkEventUtil. */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.NetworkEventUtil;

import java.util.Map;

/**
 * Each method is a static pass-through to the NetworkEventUtil call for its event; the requestId
 * and devToolsRequestId passed tie every event to its request.
 */
public final class RequestEventEmitter {

    /**
     * The error text and the Throwable are forwarded together as the one error event.
     */
    public static void emitRequestError(ReactApplicationContext context, int requestId, String devToolsRequestId, String error, Throwable e) {
        NetworkEventUtil.onRequestError(context, requestId, devToolsRequestId, error, e);
    }

    public static void emitResponseReceived(ReactApplicationContext context, int requestId, String devToolsRequestId, String url, int code, Map<String, String> headers, long contentLength) {
        NetworkEventUtil.onResponseReceived(context, requestId, devToolsRequestId, url, code, headers, contentLength);
    }

    /**
     * Reads the okhttp headers kept in the set's headers field and turns them into the String map
     * that emitResponseReceived's headers parameter takes.
     */
    public static Map<String, String> translateHeaders(HeaderSet headers) {
        return NetworkEventUtil.okHttpHeadersToMap(headers.headers);
    }

    /**
     * Text bodies go out with their responseType. The binary form below uses the other
     * onDataReceived overload, with a WritableMap and the raw bytes.
     */
    public static void emitTextData(ReactApplicationContext context, int requestId, String devToolsRequestId, String data, String responseType) {
        NetworkEventUtil.onDataReceived(context, requestId, devToolsRequestId, data, responseType);
    }

    public static void emitBlobData(ReactApplicationContext context, int requestId, String devToolsRequestId, WritableMap data, byte[] bytes) {
        NetworkEventUtil.onDataReceived(context, requestId, devToolsRequestId, data, bytes);
    }

    /**
     * Marks the request as finished, with contentLength passed through as given.
     */
    public static void emitRequestSuccess(ReactApplicationContext context, int requestId, String devToolsRequestId, long contentLength) {
        NetworkEventUtil.onRequestSuccess(context, requestId, devToolsRequestId, contentLength);
    }
}
