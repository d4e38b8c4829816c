/*
 * Each test builds a library object from plain values and checks it against the Android API it
 * wraps. roundTrip is the one helper, and it proves a parcelable reads back exactly what it wrote.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library pieces built on Android classes. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPiecesTest {

    private static IntStringParcel roundTrip(IntStringParcel value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writes a marker int after the object. Reading 99 back proves createFromParcel consumed
        // exactly the bytes that writeToParcel wrote.
        parcel.writeInt(99);
        // Rewinds the parcel so that reading starts at the object.
        parcel.setDataPosition(0);
        IntStringParcel read = IntStringParcel.CREATOR.createFromParcel(parcel);
        assertEquals(99, parcel.readInt());
        return read;
    }

    @Test
    public void intStringParcelRoundTrips() {
        IntStringParcel read = roundTrip(new IntStringParcel(7, "ok"));
        assertEquals(7, read.statusCode);
        assertEquals("ok", read.statusMessage);
        // A null statusMessage survives the round trip as null.
        assertNull(roundTrip(new IntStringParcel(3, null)).statusMessage);
    }

    @Test
    public void remoteInputsBuildAndResultsAreFound() {
        // Each compat input becomes a platform RemoteInput with the result key "userTextResponse",
        // its label, free-form input allowed, and its allowed data types.
        RemoteInput[] inputs = RemoteInputCompat.buildRemoteInputs(new RemoteInputCompat[] {
                new RemoteInputCompat("Reply", new Bundle(), new java.util.HashSet(Set.of("image/png")))});
        assertEquals("userTextResponse", inputs[0].getResultKey());
        assertEquals("Reply", inputs[0].getLabel());
        assertTrue(inputs[0].getAllowFreeFormInput());
        assertEquals(Set.of("image/png"), inputs[0].getAllowedDataTypes());
        Intent intent = new Intent();
        // An intent with no results added has no results intent, so the answer is null.
        assertNull(RemoteInputCompat.getResultsIntent(intent));
        Bundle results = new Bundle();
        results.putCharSequence("userTextResponse", "yes");
        RemoteInput.addResultsToIntent(inputs, intent, results);
        // getResultsIntent returns the intent carrying the results extra that addResultsToIntent
        // put there.
        assertTrue(RemoteInputCompat.getResultsIntent(intent).hasExtra("android.remoteinput.resultsData"));
    }

    @Test
    public void pointerEventsPerKind() {
        Context context = RuntimeEnvironment.getApplication();
        ScreenContainerView container = new ScreenContainerView(context);
        container.blockGestures = true;
        // Kind 0 on a container that blocks gestures gives AUTO, and kind 1 on a fragment
        // container gives NONE. Kind 2 gives NONE until a default resolver is set as its source,
        // and then BOX_NONE.
        assertEquals(PointerEventsMode.AUTO, new PointerEventsResolver(container, 0).getPointerEvents());
        assertEquals(PointerEventsMode.NONE, new PointerEventsResolver(new ScreenFragmentContainer(context), 1).getPointerEvents());
        PointerEventsResolver delegating = new PointerEventsResolver(2);
        assertEquals(PointerEventsMode.NONE, delegating.getPointerEvents());
        delegating.source = new PointerEventsResolver();
        assertEquals(PointerEventsMode.BOX_NONE, delegating.getPointerEvents());
    }

    @Test
    public void trieInsertBuildsPathAndReplacesValue() {
        TrieNode root = new TrieNode(1);
        CodepointSequence first = new CodepointSequence(0x61, 0x62), second = new CodepointSequence(0x61, 0x62);
        // Inserting the two code points from index 0 makes one node per code point. Only the last
        // node holds the sequence, while the middle node's value stays null.
        root.insert(first, 0, 1);
        TrieNode a = root.children.get(0x61);
        assertNull(a.value);
        assertSame(first, a.children.get(0x62).value);
        // A second sequence with the same code points reuses the existing nodes and replaces the
        // stored value, checked by identity.
        root.insert(second, 0, 1);
        assertSame(a, root.children.get(0x61));
        assertSame(second, a.children.get(0x62).value);
    }

    @Test
    public void intentExtrasReadTypedValues() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("random", "seed");
        assertEquals("seed", IntentExtras.getRandomSerializable(bundle));
        // A missing key reads as null.
        assertNull(IntentExtras.getParcelable("result", bundle));
        bundle.putParcelable("result", new ResultParcel(1, null));
        assertEquals(1, ((ResultParcel) IntentExtras.getParcelable("result", bundle)).resultCode);
        SenderRequest request = new SenderRequest(null, null, 0, 0);
        Intent intent = new Intent().putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
        // getSenderRequest reads the request under the activity-result intent-sender key and
        // returns the same instance that was put in.
        assertSame(request, IntentExtras.getSenderRequest(intent));
    }
}
