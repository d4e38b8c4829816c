/*
 * A value that can describe its own shape: the keys under which its record fields reach JavaScript.
 */
package unnamed

interface Introspectable {
    fun getIntrospectionData(): IntrospectionData
}

/** The keys of a record's `@Field` values, in declaration order. */
class IntrospectionData(val fieldKeys: List<String>)
