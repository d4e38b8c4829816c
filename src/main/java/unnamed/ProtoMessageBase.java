/*
 * Base of the lite protocol-buffer messages: each answers the numbered generic methods through
 * invokeMethod and registers its default instance, by class, in defaultInstances.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtoMessageBase {

    public static final Map<Class, ProtoMessageBase> defaultInstances = new ConcurrentHashMap();

    public static void registerDefaultInstance(Class type, ProtoMessageBase defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /**
     * Method numbers: 1 memoized is-initialized, 2 set it, 3 schema info, 4 new mutable instance,
     * 5 new builder, 6 default instance, 7 parser.
     */
    protected abstract Object invokeMethod(int method, ProtoMessageBase arg1);
}
