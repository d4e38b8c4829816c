/*
 * Turns an event into a transport request and hands it to a scheduler. The routing context takes
 * its name and extras from the configured context but its priority from the event. The payload is
 * encoded to bytes and tagged with the configured encoding, and dispatch only queues the work on
 * the scheduler's executor and returns.
 */
package unnamed;

import java.util.HashMap;

public final class RequestDispatcher {

    public final RoutingContext routingContext;
    public final String endpoint;
    public final PayloadEncoding encoding;
    public final PayloadTransformer encoder;
    public final DispatchRuntime runtime;

    public RequestDispatcher(
            RoutingContext routingContext,
            String endpoint,
              PayloadEncoding encoding,
              PayloadTransformer encoder,
              DispatchRuntime runtime
    ) {
        this.routingContext = routingContext;
        this.endpoint = endpoint;
        this.encoding = encoding;
        this.encoder = encoder;
        this.runtime = runtime;
    }

    public final void dispatch(Event envelope) {
        CoroutineErrors callback = new CoroutineErrors(7);
        EventScheduler scheduler = this.runtime.scheduler;
        RoutingContextBuilder builder = RoutingContext.builder();
        builder.setName(this.routingContext.name);
        // Priority comes from the event, so one configured context can produce a different routing
        // context on each dispatch.
        builder.priority = envelope.priority;
        builder.extras = this.routingContext.extras;
        RoutingContext context = builder.build();

        EventBuilder requestBuilder = new EventBuilder(1);
        requestBuilder.metadata = new HashMap();
        // Both timestamps are read at dispatch time, not when the executor runs the task.
        requestBuilder.eventMillis = this.runtime.wallClock.now();
        requestBuilder.uptimeMillis = this.runtime.uptimeClock.now();
        requestBuilder.transportName = this.endpoint;
        // The encoder must produce a byte array; any other result fails this cast with a
        // ClassCastException.
        byte[] payloadBytes = (byte[]) this.encoder.transform(envelope.payload);
        requestBuilder.encodedPayload =
                new EncodedPayload(this.encoding, payloadBytes);
        requestBuilder.code = null;
        BuiltEvent netRequest = requestBuilder.build();

        scheduler.executor.execute(new ScheduleTask(scheduler, context, callback, netRequest));
    }
}
