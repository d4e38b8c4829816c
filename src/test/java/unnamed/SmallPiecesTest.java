/*
 * Plain JUnit tests on the JVM alone: an entry set bounded by a size over a larger array, a
 * record-component accessor, outer class ids, a message class answering numbered method requests,
 * value equality, picking the current work info by state, and an event's field list.
 */
package unnamed;

import static org.junit.Assert.*;

import expo.modules.backgroundtask.BackgroundTaskSchedulerKt;
import expo.modules.camera.common.RecordingProgressEvent;
import java.util.*;
import org.junit.Test;

/** The library pieces that need no Android classes. */
public class SmallPiecesTest {

    record Point(int x) {}

    @Test
    public void entrySetAgreesWithItsMap() {
        Object[] entries = {Map.entry("a", 1), Map.entry("b", 2), Map.entry("c", 3)};
        ImmutableMapBase map = new ImmutableMapBase() {
            public Set entrySet() {
                // Only the first 2 of the 3 entries belong to the set.
                return new ImmutableEntrySet(this, entries, 2);
            }
        };
        ImmutableEntrySet set = (ImmutableEntrySet) map.entrySet();
        assertTrue(set.contains(Map.entry("b", 2)));
        // contains needs key and value to match, and "c" lies beyond the size, so it is absent
        // even with a matching value.
        assertFalse(set.contains(Map.entry("b", 3)));
        assertFalse(set.contains(Map.entry("c", 3)));
        assertEquals(List.of(entries[0], entries[1]), new ArrayList<>(set));
        Object[] copy = new Object[3];
        // copyIntoArray writes only the 2 members and returns that count, leaving the last slot
        // untouched.
        assertEquals(2, set.copyIntoArray(copy));
        assertNull(copy[2]);
    }

    @Test
    public void memberAccessorReadsRecordComponent() throws Exception {
        JavaMemberAccessor accessor = new JavaMemberAccessor(Point.class.getRecordComponents()[0]);
        // The member is the record's accessor method x(), and the type is the component's int
        // wrapped in a ClassTypeRef.
        assertEquals(Point.class.getMethod("x"), accessor.getMember());
        assertEquals(int.class, ((ClassTypeRef) accessor.getType()).type);
    }

    @Test
    public void outerClassIdDropsLastName() {
        // "A.B" loses its last name to give "A"; a name with no dot has no outer class, so asking
        // again gives null.
        ClassIdentifier outer = (ClassIdentifier) OuterClassIdProperty.INSTANCE.get(new ClassIdentifier("p", "A.B"));
        assertEquals("A", outer.relativeName);
        assertNull(OuterClassIdProperty.INSTANCE.get(outer));
    }

    @Test
    public void protoMessageAnswersMethods() {
        ProtoMessageLite message = new ProtoMessageLite();
        // Each number asks for a different answer: 6 the shared default instance, 1 the byte 1, 3
        // schema info, 5 a builder over a fresh instance, 7 null.
        Object defaultInstance = message.invokeMethod(6, null);
        assertSame(ProtoMessageBase.defaultInstances.get(ProtoMessageLite.class), defaultInstance);
        assertEquals((byte) 1, message.invokeMethod(1, null));
        assertSame(ElementMessage.class, ((MessageSchemaInfo) message.invokeMethod(3, null)).objects[2]);
        ProtoMessageLiteBuilder builder = (ProtoMessageLiteBuilder) message.invokeMethod(5, null);
        assertSame(defaultInstance, builder.defaultInstance);
        assertNotSame(defaultInstance, builder.instance);
        assertNull(message.invokeMethod(7, null));
    }

    @Test
    public void validatedDataComparesBothFields() {
        assertEquals(new ValidatedData(), new ValidatedData(Set.of(), Map.of()));
        // Two empty collections hash to 0.
        assertEquals(0, new ValidatedData().hashCode());
        assertNotEquals(new ValidatedData(), new ValidatedData(Set.of(), Map.of(1, 2)));
    }

    @Test
    public void currentWorkInfoPrefersActiveState() {
        WorkInfo running = new WorkInfo(2), last = new WorkInfo(4);
        // From states 3, 2 and 1 the state-2 entry is picked; from 3 and 4, which hold no state 2,
        // the state-4 entry is picked.
        assertSame(running, BackgroundTaskSchedulerKt.selectCurrentWorkInfo(List.of(new WorkInfo(3), running, new WorkInfo(1))));
        assertSame(last, BackgroundTaskSchedulerKt.selectCurrentWorkInfo(List.of(new WorkInfo(3), last)));
    }

    @Test
    public void recordingEventListsItsFields() {
        assertEquals(List.of("duration", "fileSize", "maxDuration"),
                new RecordingProgressEvent(1.0, 2L, null).getIntrospectionData().getFieldKeys());
    }
}
