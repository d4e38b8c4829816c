/*
 * Turns an event into a transport request and hands it to a scheduler. The routing context takes
 * its name and extras from the configured context but its priority from the event. The payload is
 * encoded to bytes and tagged with the configured encoding, and dispatch only queues the work on
 * the scheduler's executor and returns.
 */
package unnamed;

import java.util.HashMap;

public final class RequestDispatcher {

    public final RoutingContext dispatcher;
    public final String endpoint;
    public final PayloadEncoding keyProvider;
    public final PayloadTransformer encoder;
    public final DispatchRuntime network;

    public RequestDispatcher(
            RoutingContext dispatcher,
            String endpoint,
              PayloadEncoding keyProvider,
              PayloadTransformer encoder,
              DispatchRuntime network
    ) {
        this.dispatcher = dispatcher;
        this.endpoint = endpoint;
        this.keyProvider = keyProvider;
        this.encoder = encoder;
        this.network = network;
    }

    public final void dispatch(Event envelope) {
        CoroutineErrors callback = new CoroutineErrors(7);
        DispatchRuntime networkBundle = this.network;
        EventScheduler scope = networkBundle.scheduler;
        RoutingContextBuilder builder = RoutingContext.builder();
        builder.setName(this.dispatcher.name);
        // Priority comes from the event, so one configured context can produce a different routing
        // context on each dispatch.
        builder.priority = envelope.priority;
        builder.extras = this.dispatcher.extras;
        RoutingContext minPriorityContext = builder.build();

        EventBuilder requestBuilder = new EventBuilder(1);
        requestBuilder.metadata = new HashMap();
        // Both timestamps are read at dispatch time, not when the executor runs the task.
        requestBuilder.eventMillis = networkBundle.wallClock.now();
        requestBuilder.uptimeMillis = networkBundle.uptimeClock.now();
        requestBuilder.transportName = this.endpoint;
        // The encoder must produce a byte array; any other result fails this cast with a
        // ClassCastException.
        byte[] payloadBytes = (byte[]) this.encoder.transform(envelope.payload);
        requestBuilder.encodedPayload =
                new EncodedPayload(this.keyProvider, payloadBytes);
        requestBuilder.code = null;
        BuiltEvent netRequest = requestBuilder.build();

        scope.executor.execute(new ScheduleTask(scope, minPriorityContext, callback, netRequest));
    }
}
