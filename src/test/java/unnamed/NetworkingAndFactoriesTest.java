/*
 * Robolectric tests of a request holder, its listener delivery, network response handling, a
 * factory that wires components and modules into a graph, event dispatch through a scheduler, and
 * a kind-to-view-manager mapping. Feature flags are forced before each test through a defaults
 * subclass that reads the nested field, so a test can change that field and call flags() again.
 * The networking tests route emitted device events into the shared seen list, and their assertions
 * read that list as event name plus payload.
 */
package unnamed;

import static org.junit.Assert.*;

import com.facebook.react.bridge.*;
import com.facebook.react.internal.featureflags.*;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.modules.network.NetworkingModule;

import java.io.*;
import java.util.*;
import java.util.zip.GZIPOutputStream;

import okhttp3.Headers;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkingAndFactoriesTest.JavaArguments.class)
public class NetworkingAndFactoriesTest {

    @Implements(Arguments.class)
    public static class JavaArguments {
        /**
         * Shadowing these factories makes event payloads plain Java collections, whose text forms
         * appear in the onResponse expectations.
         */
        @Implementation public static WritableArray createArray() { return new JavaOnlyArray(); }
        @Implementation public static WritableMap createMap() { return new JavaOnlyMap(); }
    }

    final List<Object> seen = new ArrayList<>();
    boolean nested;

    @Before
    public void flags() {
        ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
        ReactNativeFeatureFlags.dangerouslyForceOverride(new ReactNativeFeatureFlagsDefaults() {
            public boolean enableNetworkEventReporting() { return false; }
            public boolean useNestedScrollViewAndroid() { return nested; }
        });
    }

    String fails(NetworkRequestHolder b) {
        return assertThrows(IllegalArgumentException.class, b::build).getMessage();
    }

    @Test
    public void build() {
        var b = new NetworkRequestHolder();
        // An empty context is rejected with the title message before requestId or negative text
        // are looked at.
        b.context = ""; b.title = "sub"; b.state = "desc"; b.negativeText = "No"; b.requestId = 15;
        assertEquals("Title must be set and non-empty.", fails(b));
        b.context = "T"; b.requestId = 1;
        assertEquals("Authenticator combination is unsupported on API 35: 1", fails(b));
        b.requestId = 32783;
        assertTrue(fails(b).startsWith("Negative text must not be set"));
        b.requestId = 15; b.negativeText = "";
        assertEquals("Negative text must be set and non-empty.", fails(b));
        b.negativeText = "No";
        // Once valid, build copies context and negativeText straight across, puts the holder's
        // state into title and its title into state, and sets closed to true.
        var c = b.build();
        assertEquals(Arrays.asList("T", "desc", "sub", "No", 15, true),
                Arrays.asList(c.context, c.title, c.state, c.negativeText, c.requestId, c.closed));
    }

    RequestListener listener(String name) {
        return new RequestListener() {
            public void onValue(Object value) { seen.add(name + value); }
            public void onError(Throwable error) { seen.add(name + error.getMessage()); }
        };
    }

    @Test
    public void setValue() {
        // The holder starts with "a", so each listener added with a direct executor hears it at
        // once.
        var h = new NetworkRequestHolder("a");
        var one = listener("1");
        h.addListener(Runnable::run, one);
        h.addListener(Runnable::run, listener("2"));
        h.setValue("b");
        // Setting the same value again delivers nothing, which is why "b" appears once per
        // listener.
        h.setValue("b");
        h.removeObserver(one);
        // A FailureResult goes to onError, here only for listener 2, and leaves the result
        // completed exceptionally.
        h.setValue(new FailureResult(new IOException("x")));
        assertTrue(h.getResult().isCompletedExceptionally());
        List<Runnable> later = new ArrayList<>();
        h.addListener(later::add, listener("late"));
        h.setValue(2);
        h.setValue(3);
        // Though the late listener's executor held its deliveries across two value changes,
        // running them yields only the latest value, 3, once.
        later.forEach(Runnable::run);
        assertEquals(Arrays.asList("1a", "2a", "1b", "2b", "2x", "22", "23", "late3"), seen);
    }

    NetworkingModule networking;

    /**
     * Builds a holder for request 5 whose context is a fresh NetworkingModule with a Blob handler
     * registered, and whose negativeText picks the response type; emitted events are appended to
     * seen.
     */
    NetworkRequestHolder call(String type) {
        var context = new BridgeReactContext(RuntimeEnvironment.getApplication()) {
            public void emitDeviceEvent(String name, Object data) { seen.add(name + data); }
            public <T extends NativeModule> T getNativeModule(Class<T> type) { return type.cast(networking); }
        };
        var h = new NetworkRequestHolder();
        h.context = networking = new NetworkingModule(context);
        new BlobModule(context).addNetworkingHandler();
        h.state = context; h.title = "dev"; h.negativeText = type; h.closed = false; h.requestId = 5;
        return h;
    }

    void respond(NetworkRequestHolder h, Headers headers, byte[] body) {
        // Feeds a 200 response for GET u with the given headers and body to the holder's
        // onResponse.
        h.onResponse(null, new NetworkResponse(new HttpRequest("GET", new RequestUrl("u")), 200,
                new HeaderSet(headers), new StreamResponseBody(new BufferedInput(new Buffer().write(body)), null, 3)));
    }

    @Test
    public void onResponse() throws IOException {
        var zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) { gzip.write("héllo".getBytes("UTF-8")); }
        // The gzip body is inflated and decoded as UTF-8, so the data event carries "héllo"; the
        // base64 type sends the bytes {1,2,3} as "AQID", and the blob type sends an offset, size
        // and generated blobId.
        respond(call("text"), Headers.of("Content-Encoding", "gzip", "Content-Type", "text/plain; charset=utf-8"), zipped.toByteArray());
        respond(call("base64"), Headers.of(), new byte[] {1, 2, 3});
        respond(call("blob"), Headers.of(), new byte[] {1, 2, 3});
        // Entry 7 is the blob data event; its random UUID is masked so the list can be compared.
        seen.set(7, seen.get(7).toString().replaceAll("blobId=[-0-9a-f]{36}", "blobId"));
        assertEquals(Arrays.asList(
                "didReceiveNetworkResponse[5.0, 200.0, {Content-Encoding=gzip, Content-Type=text/plain; charset=utf-8}, u]",
                "didReceiveNetworkData[5.0, héllo]", "didCompleteNetworkResponse[5.0, null]",
                "didReceiveNetworkResponse[5.0, 200.0, {}, u]",
                "didReceiveNetworkData[5.0, AQID]", "didCompleteNetworkResponse[5.0, null]",
                "didReceiveNetworkResponse[5.0, 200.0, {}, u]",
                "didReceiveNetworkData[5.0, {offset=0.0, size=3.0, blobId}]", "didCompleteNetworkResponse[5.0, null]"), seen);
    }

    @Test
    public void onFailure() {
        call("text").onFailure(null, new IOException("refused"));
        // A failure emits only the completion event, carrying the exception message, with no
        // response or data events.
        assertEquals(Collections.singletonList("didCompleteNetworkResponse[5.0, refused]"), seen);
    }

    @Test
    public void create() throws Exception {
        var handle = new SchedulerHandle() {};
        // The components factory logs its timeout, and the modules factory logs whether the graph
        // already has a fetch stage and still lacks a dispatcher.
        var config = new FactoryConfig(Runnable::run, (context, timeout) -> {
            seen.add("components " + timeout.millis);
            return new Components(new Registry(new GraphConfig(new GraphConfig.Scheduler(handle), null)));
        }, (context, graph, cache) -> {
            seen.add("modules " + (graph.fetchStage != null) + (graph.dispatcher == null));
            return new ModuleList(Arrays.asList(new InterceptorEntry("a"), "other", new InterceptorEntry("b")));
        });
        var graph = new ComponentFactory2().create(RuntimeEnvironment.getApplication(), config, null, 0, null, null);
        // "modules truetrue" shows modules are built after the fetch stage and before the
        // dispatcher, and the components factory runs first.
        assertEquals(Arrays.asList("components 0", "modules truetrue"), seen);
        // Only InterceptorEntry items become interceptors, in order; the plain "other" string is
        // dropped, and the dispatcher shares the same list and takes the scheduler handle from the
        // components.
        assertEquals(Arrays.asList("a", "b"), graph.interceptors);
        assertSame(graph.interceptors, graph.dispatcher.interceptors);
        assertSame(handle, graph.dispatcher.scheduler);
    }

    @Test
    public void dispatch() {
        List<Runnable> work = new ArrayList<>();
        // Collects executor work instead of running it, so the test decides when the dispatch step
        // runs.
        var scheduler = new EventScheduler(work::add, new ArrayDeque<>());
        new RequestDispatcher(new RoutingContext("cct", new byte[] {9}, 0), "log", new PayloadEncoding("proto"),
                p -> ((String) p).getBytes(), new DispatchRuntime(scheduler, () -> 100, () -> 7)).dispatch(new Event("hi", 2));
        // Dispatch only posts work: nothing reaches the queue until that runnable runs, and
        // running it posts nothing more.
        assertTrue(scheduler.queue.isEmpty());
        work.remove(0).run();
        assertTrue(work.isEmpty());
        var task = scheduler.queue.remove();
        // The queued task joins the routing context's name and extras, the event's priority 2, the
        // transport name, both clock readings and the payload encoded by the lambda.
        assertEquals(Arrays.asList("cct", 9, 2, "log", 100L, 7L, "hi"), Arrays.asList(task.context.name, (int) task.context.extras[0],
                task.context.priority, task.event.transportName, task.event.eventMillis, task.event.uptimeMillis, new String(task.event.payload.bytes)));
    }

    @Test
    public void get() {
        var names = new StringBuilder();
        // Kinds 8 through 24 give 17 managers, with 8 and 24 both giving the progress bar one;
        // "React" and "Manager" are stripped from the class names.
        for (int kind = 8; kind <= 24; kind++) {
            names.append(new ViewManagerFactory(kind).get().getClass().getSimpleName().replaceAll("React|Manager", "")).append(' ');
        }
        assertEquals("ProgressBarView DrawerLayout SafeAreaView ScrollView Switch SwipeRefreshLayout Image ModalHost TextInput"
                + " TextView SelectableTextView View VirtualView UnimplementedView HorizontalScrollView"
                + " HorizontalScrollContainerView ProgressBarView ", names.toString());
        // Kind 11 gives the scroll view manager; with the nested flag on and the flags reinstalled
        // it gives the nested scroll view manager instead.
        nested = true;
        flags();
        assertTrue(new ViewManagerFactory(11).get() instanceof com.facebook.react.views.scroll.ReactNestedScrollViewManager);
    }
}
