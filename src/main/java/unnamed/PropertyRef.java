/*
 * Base of the one-argument property references written out as classes; Kotlin's
 * PropertyReference1Impl keeps the owner, name and getter signature and makes it a KProperty1.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference1Impl;

public abstract class PropertyRef extends PropertyReference1Impl {

    public PropertyRef(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
