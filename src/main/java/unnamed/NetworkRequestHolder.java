/*
 * Serves several roles, and its six fields mean different things in each: an HTTP callback for a
 * networking module, a validating builder, a cancellable job, and a versioned observable value
 * with listeners. The object constructor sets up the observable role. There, context is the lock,
 * title maps each listener to its wrapper, negativeText holds the wrappers, state holds the
 * current value, requestId counts versions, and closed marks a notification pass in progress. Each
 * method casts the fields to the types its own role needs, so a holder must be used only through
 * the methods that match how its fields were set.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkRequestHolder implements NetworkCallback, ResponseCallback {
    public Object context;
    public Object title;
    public Object state;
    public Object negativeText;
    public boolean closed;
    public int requestId;

    public NetworkRequestHolder(){
        this.context = null;
        this.title = null;
        this.state = null;
        this.negativeText = null;
        this.closed = true;
        this.requestId = 0;
    }

    /**
     * Observable-role setup: staticValue becomes the initial value at version 0.
     */
    public NetworkRequestHolder(Object staticValue) {
        this.context = new Object();
        this.requestId = 0;
        this.closed = false;
        this.title = new HashMap<>();
        this.negativeText =  new CopyOnWriteArraySet<>();
        this.state = new AtomicReference<>(staticValue);
    }

    /**
     * Leaves every field at its Java default; build uses this constructor for the copy it fills
     * in.
     */
    public NetworkRequestHolder(int marker) {}


    @Override
    public void onFailure(NetworkCall call, IOException e) {
        int requestId = this.requestId;
        NetworkingModule module = (NetworkingModule) context;
        if ((Boolean) PrivateMembers.get(module, "shuttingDown")) {
            return;
        }

        PrivateMembers.call(module, "removeRequest", requestId);
        String errorMessage = e.getMessage();
        if (errorMessage == null) {
            errorMessage = "Error while executing request: " + e.getClass().getSimpleName();
        }
        RequestEventEmitter.emitRequestError((ReactApplicationContext) this.state, requestId, (String) title, errorMessage, e);
    }

    public NetworkRequestHolder build() {
        // Builder role: context is the title, requestId holds the authenticator bits, and
        // negativeText is the negative button text. A missing title or a broken text rule is
        // reported and returns null, while an unsupported authenticator combination throws.
        if (TextUtils.isEmpty((CharSequence) context)) {
            ArgumentErrors.report("Title must be set and non-empty.");
            return null;
        }

        if (!(AuthenticatorTypes.isSupported(requestId))) {
            String authenticators;
            // The switch only makes the message readable: 32783 becomes "BIOMETRIC_STRONG |
            // DEVICE_CREDENTIAL", and an unlisted value prints as its number.
            switch (requestId) {
                case 15:
                    authenticators = "BIOMETRIC_STRONG";
                    break;
                case 255:
                    authenticators = "BIOMETRIC_WEAK";
                    break;
                case 32768:
                    authenticators = "DEVICE_CREDENTIAL";
                    break;
                case 32783:
                    authenticators = "BIOMETRIC_STRONG | DEVICE_CREDENTIAL";
                    break;
                case 33023:
                    authenticators = "BIOMETRIC_WEAK | DEVICE_CREDENTIAL";
                    break;
                default:
                    authenticators = String.valueOf(requestId);
                    break;
            }
            throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                    + Build.VERSION.SDK_INT + ": "
                    + authenticators);
        }

        // A zero requestId never allows device credentials. Negative text is required when device
        // credentials are not allowed and forbidden when they are.
        final boolean allowDeviceCredential =
                requestId != 0 && AuthenticatorTypes.isDeviceCredentialAllowed(requestId);
        if (
                TextUtils.isEmpty((String) negativeText) && !allowDeviceCredential) {
            ArgumentErrors.report("Negative text must be set and non-empty.");
            return null;
        } else if (
                !TextUtils.isEmpty((String) negativeText) && allowDeviceCredential) {
            ArgumentErrors.report("Negative text must not be set if device credential authentication is" +
                            " allowed.");
            return null;
        }
        // The copy stores the second and third values in swapped fields.
        NetworkRequestHolder copy = new NetworkRequestHolder(0);
        copy.context = (CharSequence) context;
        copy.state = (String) title;
        copy.title = (CharSequence) state;
        copy.negativeText = (String) negativeText;
        copy.closed = closed;
        copy.requestId = requestId;
        return copy;
    }

    public void cancel() {
        // Cancel role: title is the lock, negativeText is the pending job, and context is the
        // launch scope. The closed check makes repeat calls return at once, and clearing the job
        // reference means it is cancelled only once.
        synchronized (title) {
            if (closed) {
                return;
            }

            closed = true;
            PendingJob completableFuture = (PendingJob) negativeText;
            if (completableFuture != null) {
                completableFuture.cancel(null);
            }
            negativeText = null;
        }

            // Launched after the lock is released, with a DispatchedBlock that holds this holder.
            CoroutineBuilders.launch(
                    (WorkScope) context,
                    null,
                    null,
                    new DispatchedBlock(this, null, 10),
                    3);
    }
    public void removeListener(RequestListener listener) {
        // Callers hold the context lock, as addListener and removeObserver do. The wrapper is
        // marked inactive before it leaves the set, and an unknown listener leaves both
        // collections unchanged.
        ListenerWrapper listenerWrapper = (ListenerWrapper) ((HashMap) title).remove(listener);
        if (listenerWrapper != null) {
            listenerWrapper.active.set(false);
            ((CopyOnWriteArraySet) negativeText).remove(listenerWrapper);
        }
    }

    public void setValue(Object staticValue) {
        int maxNumber;
        Iterator iterator;
        synchronized (context) {
            // An equal value returns with no version bump and no notification; otherwise requestId
            // advances to the new version.
            if (Objects.equals(((AtomicReference) state).getAndSet(staticValue), staticValue)) {
                return;
            } else {
                maxNumber = requestId + 1;
                requestId = maxNumber;
            }
            // If closed is already set, another thread is mid-pass; this call returns, and that
            // thread's re-check picks up the new version.
            if (closed) {
                return;
            }
            closed = true;
            // The CopyOnWriteArraySet iterator is a snapshot, so wrappers added or removed during
            // the pass do not disturb it.
            iterator = ((CopyOnWriteArraySet) negativeText).iterator();
        }
        // Keep notifying until no newer value arrived during the notification pass.
        while (true) {
            if (iterator.hasNext()) {
                ((ListenerWrapper) iterator.next()).update(maxNumber);
                continue;
            } else {
                synchronized (context) {
                    // Example: a pass at version 3 runs while another thread bumps the version to
                    // 4. The re-check sees 4 != 3 and makes another pass with 4. Only a pass whose
                    // version still matches clears closed.
                    if (requestId == maxNumber) {
                        closed = false;
                        return;
                    } else {
                        iterator = ((CopyOnWriteArraySet) negativeText).iterator();
                        maxNumber = requestId;
                    }
                }
            }
        }
    }

    @Override
    public void addListener(Executor executor, RequestListener listener) {
        final ListenerWrapper listenerWrapper;
        synchronized (context) {
            // Adding the same listener again replaces its earlier wrapper rather than duplicating
            // it.
            removeListener(listener);
            listenerWrapper = new ListenerWrapper((AtomicReference) state, executor, listener);
            ((HashMap) title).put(listener, listenerWrapper);
            ((CopyOnWriteArraySet) negativeText).add(listenerWrapper);
        }
        // Called outside the lock with version 0, so the new listener gets a first update with the
        // current value.
        listenerWrapper.update(0);
    }

    @Override
    public ResultFuture getResult() {
        // A stored FailureResult becomes a failed result carrying its error; any other value, null
        // included, becomes an immediate success.
        Object value = ((AtomicReference) state).get();
        if (value instanceof FailureResult) {
            Throwable exception = ((FailureResult) value).error;
            return new ImmediateResult(1, exception);
        }
        return ResultFutures.immediate(value);
    }
    @Override
    public void removeObserver(RequestListener listener) {
        synchronized (context) {
            removeListener(listener);
        }
    }

    @Override
    public void onResponse(NetworkCall call, NetworkResponse response) {
        // Network role: negativeText is the response type, closed is the incremental-update flag,
        // title is the URL, and state is the app context.
        HeaderSet headers = response.headers;
        String responseType = (String) negativeText;
        boolean useIncrementalUpdates = closed;
        String responseURL = (String) title;
        ReactApplicationContext reactApplicationContext = (ReactApplicationContext) state;
        int requestId = this.requestId;
        HttpBody responseBody = response.body;
        HttpRequest request = response.request;

        NetworkingModule module = (NetworkingModule) context;
        if ((Boolean) PrivateMembers.get(module, "shuttingDown")) {
            return;
        }

        PrivateMembers.call(module, "removeRequest", requestId);

        // The response-received event reports length 0 when there is no body, and it is sent
        // before the null-body error below.
        String url = ((RequestUrl) request.url).text;
        RequestEventEmitter.emitResponseReceived((ReactApplicationContext) state,
                this.requestId, responseURL,
                url, response.code,
                RequestEventEmitter.translateHeaders(headers),
                responseBody != null ? responseBody.contentLength() : 0L);
        // An IOException or OutOfMemoryError while reading or decoding becomes a request error
        // event rather than propagating.
        try {
            if (responseBody == null) {
                RequestEventEmitter.emitRequestError(reactApplicationContext, requestId, responseURL, "Response body is null", null);
                return;
            }

            String contentEncoding = headers.get("Content-Encoding");
            // For gzip, the body is replaced by a decompressing stream of unknown length (-1). A
            // Content-Type that cannot be parsed becomes null rather than failing the response.
            if ("gzip".equalsIgnoreCase(contentEncoding)) {
                GzipInput iStream = new GzipInput(responseBody.source());
                String httpHeaderContentType = headers.get("Content-Type");
                ContentTypeInfo contentType;
                if (httpHeaderContentType != null) {
                    try {
                        contentType = ContentTypeParser.parse(httpHeaderContentType);
                    } catch (IllegalArgumentException e) {
                        contentType = null;
                    }
                } else {
                    contentType = null;
                }
                BufferedInput biStream = new BufferedInput(iStream);
                long contentLength = -1;

                responseBody = new StreamResponseBody(biStream, contentType, contentLength);
            }
            Iterator iterator = ((Iterable) PrivateMembers.get(module, "responseHandlers")).iterator();
            NetworkingModule.ResponseHandler handler;
            // The loop stops early only for blob: with type "blob" and at least one handler, the
            // first handler is used for the blob data below. Any other type, or an empty handler
            // list, runs on to the branch for an exhausted iterator.
            do {
                if (!iterator.hasNext()) {
                    // Incremental text is streamed through the module's readWithProgress, and then
                    // success is emitted with no separate data event.
                    if (useIncrementalUpdates && ObjectsHelper.areEqual(responseType, "text")) {
                        PrivateMembers.call(module, "readWithProgress", requestId, responseURL, responseBody);
                        RequestEventEmitter.emitRequestSuccess(reactApplicationContext, requestId, responseURL, responseBody.contentLength());
                        return;
                    }

                    // Text reads the body as a string, and base64 encodes the raw bytes without
                    // line breaks; any other type sends an empty string.
                    String responseData = "";
                    if (ObjectsHelper.areEqual(responseType, "text")) {
                        try {
                            responseData = responseBody.string();
                        } catch (IOException e) {
                            // A HEAD response has no body, so its read failure is ignored.
                            if (!StringComparisons.sameText((String) request.method, "HEAD", true)) {
                                RequestEventEmitter.emitRequestError(reactApplicationContext, requestId, responseURL, e.getMessage(), e);
                            }
                        }
                    } else if (ObjectsHelper.areEqual(responseType, "base64")) {
                        responseData = Base64.encodeToString(responseBody.bytes(), Base64.NO_WRAP);
                    }
                    RequestEventEmitter.emitTextData(reactApplicationContext, requestId, responseURL, responseData, responseType);
                    RequestEventEmitter.emitRequestSuccess(reactApplicationContext, requestId, responseURL, responseBody.contentLength());
                    return;
                }
                handler = (NetworkingModule.ResponseHandler) iterator.next();
            } while (!responseType.equals("blob"));
            // Blob sends the raw bytes together with the first handler's conversion of them.
            byte[] data = responseBody.bytes();
            RequestEventEmitter.emitBlobData(reactApplicationContext, requestId, responseURL, handler.toResponseData(data), data);
            RequestEventEmitter.emitRequestSuccess(reactApplicationContext, requestId, responseURL, responseBody.contentLength());
        } catch (IOException e) {
            RequestEventEmitter.emitRequestError(reactApplicationContext, requestId, responseURL, e.getMessage(), e);
        } catch (OutOfMemoryError e) {
            RequestEventEmitter.emitRequestError(reactApplicationContext, requestId, responseURL, "Out of memory while " +
                    "processing network response", null);
        }
    }
}
