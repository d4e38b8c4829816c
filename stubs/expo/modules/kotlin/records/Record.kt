/*
 * Stand-in for the Expo modules host (expo-modules-core): a value converted field by field for
 * JavaScript; its fields carry the Field annotation.
 */
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field(val key: String = "")
