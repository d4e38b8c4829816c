/*
 * Stand-in for the Expo modules host (expo-modules-core): a native module, its definition
 * (Name, Function, AsyncFunction) and the app context that the host hands each module.
 */
package expo.modules.kotlin.modules

import android.content.Context
import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.KClass
import kotlin.reflect.KType

abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinitionData

    @Suppress("FunctionName")
    fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
        ModuleDefinitionBuilder().apply(block).build()
}

/** What the host gives the modules: the Android context, and the modules that a package lists. */
class AppContext(val reactContext: Context?) {
    /** Creates each listed module, hands it this context and keeps its definition by name. */
    fun register(modules: List<Class<out Module>>): Map<String, ModuleDefinitionData> =
        modules.map { type ->
            type.getDeclaredConstructor().newInstance().also { it.appContext = this }.definition()
        }.associateBy { it.name }
}

@Suppress("FunctionName")
class ModuleDefinitionBuilder {
    private var name = ""
    private val functions = LinkedHashMap<String, FunctionDefinition>()

    fun Name(name: String) {
        this.name = name
    }

    fun Function(name: String, argTypes: Array<() -> KType>, body: (Array<Any?>) -> Any?) {
        functions[name] = FunctionDefinition(name, argTypes, body, false)
    }

    fun AsyncFunction(name: String, argTypes: Array<() -> KType>, body: (Array<Any?>) -> Any?) {
        functions[name] = FunctionDefinition(name, argTypes, body, true)
    }

    fun build() = ModuleDefinitionData(name, functions)
}

class ModuleDefinitionData(val name: String, val functions: Map<String, FunctionDefinition>) {
    /** Calls [function] as JavaScript would, with JavaScript values (numbers arrive as Double). */
    fun call(function: String, vararg args: Any?): Any? =
        (functions[function] ?: throw CodedException("ERR_FUNCTION_NOT_FOUND",
            "$name.$function is not a function", null)).call(args)
}

class FunctionDefinition(
    val name: String,
    private val argTypes: Array<() -> KType>,
    private val body: (Array<Any?>) -> Any?,
    val isAsync: Boolean,
) {
    fun call(args: Array<out Any?>): Any? {
        if (args.size != argTypes.size) throw CodedException("ERR_ARGUMENTS",
            "$name takes ${argTypes.size} argument(s), ${args.size} given", null)
        val converted = Array(args.size) { i -> convert(args[i], argTypes[i]()) }
        return body(converted).takeUnless { it == Unit }
    }

    /** Converts a JavaScript value to the declared type: numbers by kind, others as they are. */
    private fun convert(value: Any?, type: KType): Any? {
        if (value == null && type.isMarkedNullable) return null
        val jvm = (type.classifier as KClass<*>).javaObjectType
        return when {
            value is Number && jvm == java.lang.Long::class.java -> value.toLong()
            value is Number && jvm == java.lang.Integer::class.java -> value.toInt()
            value is Number && jvm == java.lang.Double::class.java -> value.toDouble()
            jvm.isInstance(value) -> value
            else -> throw CodedException("ERR_ARGUMENT_CAST",
                "$name: $value cannot be converted to $type", null)
        }
    }
}
