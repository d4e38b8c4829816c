/*
 * Kotlin's type pieces under the names that the module's argument descriptors use: a descriptor is
 * a KType, a block builds one lazily, and the factory goes through kotlin.jvm.internal.Reflection.
 */
package unnamed

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

typealias TypeDescriptor = KType

typealias ThrowingBlock = () -> KType

object TypeDescriptors {
    fun of(type: Class<*>): KType = Reflection.typeOf(type)

    fun nullableOf(type: Class<*>): KType = Reflection.nullableTypeOf(type)

    fun parameterized(type: Class<*>, first: KTypeProjection, second: KTypeProjection): KType =
        Reflection.typeOf(type, first, second)
}

object TypeArgument {
    fun of(type: KType): KTypeProjection = KTypeProjection.invariant(type)
}

object TypeArgumentSupport {
    @JvmField
    val INSTANCE = KTypeProjection.Companion
}
