/*
 * Reads the member and the type of a wrapped object by calling its getAccessor and getType methods
 * reflectively. Both lookups share one static cache, RecordAccessorCache.methods, which is filled
 * on first use from the class of whichever target reaches it first; later calls on any instance
 * reuse those Method objects. If the methods cannot be found, the cache stores nulls and every
 * later call ends in NoSuchMethodError. Any exception, checked or not, is rethrown unchanged
 * through sneakyThrow.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class JavaMemberAccessor extends MemberHolder {

    private final Object target;

    public JavaMemberAccessor(Object target) {
        // A null target fails here with a NullPointerException rather than later inside getMember
        // or getType.
        target.getClass();
        this.target = target;
    }

    @Override
    public final Member getMember() {
        try {
            Object target = this.target;
            target.getClass();
            TaggedHolder methods = RecordAccessorCache.methods;
            Method accessor = null;
            if (methods == null) {
                Class targetClass = target.getClass();
                try {
                    // The holder keeps getType in first and getAccessor in last; getMember reads
                    // last and getType reads first, so this layout must stay in step with both
                    // methods.
                    methods = new TaggedHolder(targetClass.getMethod("getType", null), 17, targetClass.getMethod("getAccessor", null));
                } catch (NoSuchMethodException e) {
                    // Missing methods are cached as nulls too, so the lookup is never retried.
                    methods = new TaggedHolder(null, 17, null);
                }
                RecordAccessorCache.methods = methods;
            }
            Method getAccessor = (Method) methods.last;
            if (getAccessor != null) {
                // The result is cast to Method, and a null result is treated the same as a missing
                // method.
                accessor = (Method) getAccessor.invoke(target, null);
            }
            if (accessor == null) {
                throw new NoSuchMethodError("Can't find `getAccessor` method");
            }
            return accessor;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final TypeRef getType() {
        try {
            Object target = this.target;
            target.getClass();
            TaggedHolder methods = RecordAccessorCache.methods;
            Class resultType = null;
            if (methods == null) {
                Class targetClass = target.getClass();
                try {
                    methods = new TaggedHolder(targetClass.getMethod("getType", null), 17, targetClass.getMethod("getAccessor", null));
                } catch (NoSuchMethodException e) {
                    methods = new TaggedHolder(null, 17, null);
                }
                RecordAccessorCache.methods = methods;
            }
            Method getTypeMethod = (Method) methods.first;
            if (getTypeMethod != null) {
                // getType must return a Class, which is then wrapped in a ClassTypeRef.
                resultType = (Class) getTypeMethod.invoke(target, null);
            }
            if (resultType == null) {
                throw new NoSuchMethodError("Can't find `getType` method");
            }
            return new ClassTypeRef(resultType);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
