/*
 * Turns ReflectedField's Field-taking constructor into a one-argument function, and INSTANCE is
 * the shared instance.
 */
package unnamed;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;

public final class FieldWrapperFunction extends FunctionReferenceBase implements Function1 {
    public static final FieldWrapperFunction INSTANCE = new FieldWrapperFunction(1, ReflectedField.class, "<init>", "<init>(Ljava/lang/reflect/Field;)V", 0);

    public FieldWrapperFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Field input fails this cast, and getClass throws NullPointerException for null, so
        // no ReflectedField is ever built from null.
        Field field = (Field) obj;
        field.getClass();
        return new ReflectedField(field);
    }
}
