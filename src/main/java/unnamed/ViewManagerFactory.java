/*
 * Builds framework view managers on demand and does a few small conversions, with the branch
 * picked by the integer kind fixed at construction. get() maps kinds 9 to 23 to specific React
 * Native view managers and returns a progress bar manager for every other kind. transform()
 * returns null for kind 0 and serializes a Payload to bytes for any other kind. apply() accepts
 * every Item. The static helpers join a message prefix with values and throw.
 */
package unnamed;

import com.facebook.react.views.drawer.ReactDrawerLayoutManager;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.modal.ReactModalHostManager;
import com.facebook.react.views.progressbar.ReactProgressBarViewManager;
import com.facebook.react.views.safeareaview.ReactSafeAreaViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;
import com.facebook.react.views.scroll.ReactNestedScrollViewManager;
import com.facebook.react.views.scroll.ReactScrollViewManager;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.facebook.react.views.switchview.ReactSwitchManager;
import com.facebook.react.views.text.PreparedLayoutTextViewManager;
import com.facebook.react.views.text.ReactTextViewManager;
import com.facebook.react.views.text.SelectableTextViewManager;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.facebook.react.views.unimplementedview.ReactUnimplementedViewManager;
import com.facebook.react.views.view.ReactViewManager;
import com.facebook.react.views.virtual.view.ReactVirtualViewManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Provider;

import org.galrevo.core.CoreException;

public final class ViewManagerFactory implements Transformer, Converter, Provider, Condition {
    /**
     * Chooses the branch in both transform() and get(); apply() ignores it, and nothing checks its
     * range.
     */
    public final int kind;

    public ViewManagerFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Always throws with code 0; the method never returns.
     */
    public static void fail() {
        throw new CodedException(0);
    }

    /**
     * The message is built in the order s, o2, o3, n, o4, not in parameter order: s "Bad ", o2
     * "a", o3 "b", n 3, o4 "c" gives "Bad ab3c".
     */
    public static void failWithArgs(final int n, final Object o2, final Object o3, final Object o4, final String s) {
        final StringBuilder sb = new StringBuilder(s);
        sb.append(o2);
        sb.append(o3);
        sb.append(n);
        sb.append(o4);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void failAssertion(final Object first, final Object o2, final String s) {
        final StringBuilder sb = new StringBuilder(s);
        sb.append(first);
        sb.append(o2);
        throw new AssertionError(sb.toString());
    }

    public static void failIllegalState(final String s, final Object o) {
        final StringBuilder sb = new StringBuilder(s);
        sb.append(o);
        throw new IllegalStateException(sb.toString());
    }

    public static void rethrowAsCore(final Throwable e) {
        try {
            // The CoreException thrown here is caught at once by the catch below and thrown again
            // through rethrowUnchecked, so it reaches the caller without a throws clause.
            throw new CoreException(e);
        }
        catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void failNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void failWithMessage(final String s, final Object o) {
        final StringBuilder sb = new StringBuilder(s);
        sb.append(o);
        throw new MessageException(sb.toString());
    }

    public static void failWithFormattedMessage(final String s, final Object o) {
        throw new MessageException(new StringBuilder(s).append(o).toString());
    }

    public static void failIllegalStateWithMessage(final String s, final Object o) {
        final StringBuilder sb = new StringBuilder(s);
        sb.append(o);
        throw new IllegalStateException(sb.toString());
    }

    public static void failIllegalArgument(final String s, final Object o) {
        final StringBuilder sb = new StringBuilder(s);
        sb.append(o);
        throw new IllegalArgumentException(sb.toString());
    }

    @Override
    public final Object transform(final Object p0) {
        // Only kind 0 takes the list branch; every other kind, including the get() kinds 9 to 23,
        // serializes.
        switch (this.kind) {
            case 0: {
                final List list = (List) p0;
                // Reading the field only makes sure StateHolder is loaded; nothing is produced.
                final SharedState state = StateHolder.current;
                return null;
            }
            default: {
                final Payload payload = (Payload)p0;
                // Throws NullPointerException on a null payload before any output buffer is made.
                payload.getClass();
                final PayloadWriter writer = PayloadWriters.writer;
                // Throws NullPointerException here if the shared PayloadWriters.writer is not set
                // yet.
                writer.getClass();
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {
                    writer.write(payload, output);
                }
                catch (final IOException ex) {}
                // Each call returns a new array holding whatever bytes the writer put in this
                // call's own buffer.
                return output.toByteArray();
            }
        }
    }

    /**
     * Returns true for every Item; a non-Item argument makes the cast throw ClassCastException,
     * and a null makes getClass throw NullPointerException.
     */
    @Override
    public final boolean apply(final Object p0) {
        ((Item)p0).getClass();
        return true;
    }

    @Override
    public final Object get() {
        // Each call makes a new instance, so callers that want one shared manager must keep the
        // result. Kinds 0 to 8 and anything above 23 fall to the default progress bar manager.
        switch (this.kind) {
            default: {
                return new ReactProgressBarViewManager();
            }
            case 23: {
                return new ReactHorizontalScrollContainerViewManager();
            }
            case 22: {
                return new ReactHorizontalScrollViewManager();
            }
            case 21: {
                return new ReactUnimplementedViewManager();
            }
            case 20: {
                return new ReactVirtualViewManager();
            }
            case 19: {
                return new ReactViewManager();
            }
            case 18: {
                return new SelectableTextViewManager();
            }
            case 17: {
                // The flag is read on every call, so two calls with kind 17 can return different
                // text manager classes if the flag changes.
                if (FeatureFlags.accessor.enablePreparedTextLayout()) {
                    return new PreparedLayoutTextViewManager();
                }
                return new ReactTextViewManager();
            }
            case 16: {
                return new ReactTextInputManager();
            }
            case 15: {
                return new ReactModalHostManager();
            }
            case 14: {
                return new ReactImageManager();
            }
            case 13: {
                return new SwipeRefreshLayoutManager();
            }
            case 12: {
                return new ReactSwitchManager();
            }
            case 11: {
                // The flag is read on every call, so kind 11 can switch between the nested and
                // plain scroll manager from one call to the next.
                if (FeatureFlags.accessor.useNestedScrollViewAndroid()) {
                    return new ReactNestedScrollViewManager();
                }
                return new ReactScrollViewManager();
            }
            case 10: {
                return new ReactSafeAreaViewManager();
            }
            case 9: {
                return new ReactDrawerLayoutManager();
            }
        }
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        // The generic cast is erased, so no check runs and the throwable passes up unchanged. The
        // RuntimeException return type lets a caller write throw rethrowUnchecked(t), which marks
        // the path as ending.
        throw (T) t;
    }

}
