/*
 * Base of function references to a member of a class: Kotlin's FunctionReferenceImpl (arity,
 * owner, name, signature, flags).
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class FunctionReferenceBase extends FunctionReferenceImpl {

    public FunctionReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
