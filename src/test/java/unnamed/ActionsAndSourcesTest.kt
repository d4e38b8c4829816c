/*
 * Checks small library classes without an Android runtime, one concern per test, each by building
 * the object directly and calling it with chosen inputs. The only shared helper is Bytes, a source
 * that returns its whole count on the first read and -1 afterwards, counting its closes.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.*
import org.junit.Test

/** Library pieces that need no Android host: runnables, handlers, errors and sources. */
class ActionsAndSourcesTest {
    @Test fun actionRunnableStartsRestartsAndEnds() {
        val c = ActionController()
        val t = ActionTarget(c)
        // Mode 0 starts a session. A second 0 followed by 1 leaves that first session finished and
        // nothing pending.
        ActionRunnable(t, 0).run()
        val first = t.session
        ActionRunnable(t, 0).run()
        ActionRunnable(t, 1).run()
        assertTrue(first.finished)
        assertNull(t.pending)
        ActionRunnable(t, 0).run()
        ActionRunnable(t, 2).run() // a start waits: the controller keeps its count
        assertTrue(t.session.finished)
        // begun counts the three mode-0 runs above, and a second mode 2 resets it to 0.
        assertEquals(3, c.begun)
        ActionRunnable(t, 2).run()
        assertEquals(0, c.begun)
    }

    @Test fun appBootstrapRegistersFetcher() {
        assertNull(AppBootstrap.service)
        // The default registry holds exactly one entry, with kind 1 and a fetcher tagged 0.
        val e = ServiceRegistry.DEFAULT.registrations.entries.values.single()
        assertEquals(1, e.kind)
        assertEquals(0, e.fetcher.tag)
    }

    /**
     * Index 62 of the standard Base64 alphabet is '+'.
     */
    @Test fun base64Alphabet() = assertEquals('+'.code.toByte(), Base64Tables.ENCODE_STANDARD[62])

    @Test fun handlersRegisterAndAlwaysThrow() {
        val ctx = object : HandlerContext, ActionContext {}
        for (h in listOf(CastingHandler.INSTANCE, CastingHandlerSecond.INSTANCE, CastingHandlerThird.INSTANCE, ClassCheckedAction.INSTANCE)) {
            // Each handler throws ClassCastException for an Int input or for a second argument
            // that is not a context, and NullPointerException for a null input with a real
            // context.
            assertThrows(ClassCastException::class.java) { h.handle(1, ctx) }
            assertThrows(ClassCastException::class.java) { h.handle(null, "x") }
            assertThrows(NullPointerException::class.java) { h.handle(null, ctx) }
        }
        val chains = AnnotationChain.registered
        assertEquals(1, (chains.single { it.type == FieldOrder::class.java }.inner as NumberTag).value)
        val spec = chains.first { it.type == FieldSpec::class.java }.inner as AnnotationChain
        assertEquals(listOf(3, 2), listOf(spec.tag, (spec.inner as AnnotationChain).tag))
        var b: Any = BindingRegistry.registered.single()
        var levels = 0
        // Unwraps the single binding through inner until the value is no longer Bindings, counting
        // four levels.
        while (b is Bindings) { b = b.inner; levels++ }
        assertEquals(4, levels)
    }

    @Test fun dispatcherExceptionNamesBoth() {
        val d = object : TaskDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
            override fun toString() = "D1"
        }
        val ctx = object : ExecutionContext, CoroutineContext by Dispatchers.IO { override fun toString() = "C1" }
        val e = DispatcherException(Error(), d, ctx)
        // The message names the dispatcher's toString first and the context's second.
        assertEquals("Coroutine dispatcher D1 threw an exception, context = C1", e.message)
        assertTrue(e.cause is Error)
    }

    private class Bytes(var left: Long) : ByteSource {
        var closes = 0
        var asked = 0L
        override fun read(sink: SinkBuffer, byteCount: Long): Long {
            asked = byteCount
            // Returns the whole remaining count on the first read whatever byteCount asks for,
            // then -1 on every later read.
            return left.also { left = -1 }
        }
        override fun close() { closes++ }
    }

    @Test fun exhaustingSourceFinishesOnceAtEnd() {
        val src = Bytes(3)
        val s = ExhaustingSource(src)
        // ExhaustingSource passes the count through and forwards byteCount unchanged. After -1,
        // further reads keep giving -1 and close still closes the source only once.
        assertEquals(3L, s.read(SinkBuffer(), 1))
        assertEquals(1L, src.asked)
        assertEquals(-1L, s.read(SinkBuffer(), 1))
        assertEquals(-1L, s.read(SinkBuffer(), 1))
        s.close()
        assertEquals(1, src.closes)
    }

    @Test fun exhaustingSourceFinishesOnceOnClose() {
        val src = Bytes(1)
        val s = ExhaustingSource(src)
        // Closing twice closes the source once, and a read after close throws
        // IllegalStateException.
        s.close(); s.close()
        assertEquals(1, src.closes)
        assertThrows(IllegalStateException::class.java) { s.read(SinkBuffer(), 1) }
    }

    @Test fun fieldWrapperWrapsFieldsOnly() {
        val f = ReflectedField::class.java.getField("field")
        // invoke wraps the Field in a ReflectedField holding the same Field, and a null argument
        // throws NullPointerException.
        assertSame(f, (FieldWrapperFunction.INSTANCE.invoke(f) as ReflectedField).field)
        assertThrows(NullPointerException::class.java) { FieldWrapperFunction.INSTANCE.invoke(null) }
    }

    @Test fun flagSetterSetsFlag() {
        val flag = AtomicBoolean()
        // Mode 0 sets the flag to true.
        FlagSetterRunnable(flag, 0).run()
        assertTrue(flag.get())
    }
}
