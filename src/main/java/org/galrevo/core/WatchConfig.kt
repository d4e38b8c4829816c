/*
 * Keeps the background surveillance settings and the worker's notification strings in a private
 * SharedPreferences file and reads them back as one immutable WatchConfig. load fills every field
 * from its key or a default. save, saveKnown and disable each batch their writes into a single
 * edit. The known set is stored as a JSON array string. save always sets enabled to true and
 * disable always sets it to false.
 */
package org.galrevo.core

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

/**
 * Configuration of the background surveillance, persisted in SharedPreferences
 * (file "galrevo.watch").
 *
 * [known] is null when no set was stored (or the stored one could not be parsed),
 * which is distinct from an empty-but-real set.
 *
 * [vaultKey] is stored directly; it is cleared as soon as the user disables
 * the surveillance.
 */
data class WatchConfig(
    val enabled: Boolean,
    val vaultKey: String,
    val routerUrl: String,
    val pin: String,
    val intervalSec: Int,
    val known: Set<String>?,
    // Notification strings used by the worker.
    val ongoingTitle: String,
    val ongoingText: String,
    val ongoingCountText: String,
    val ongoingErrorText: String,
    val ongoingChannel: String,
    val alertTitle: String,
    val alertBody: String,
    val alertChannel: String,
    val approveText: String,
    val refusedTitle: String,
    val refusedBody: String,
    val unnamedText: String
) {
    companion object {
        private const val PREFS = "galrevo.watch"
        private fun prefs(ctx: Context) =
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        fun load(ctx: Context): WatchConfig {
            val p = prefs(ctx)
            // A missing key gives null, and so does a stored value that is not a valid JSON array
            // of strings, so a caller cannot tell the two apart. A stored "[]" gives an empty set.
            val known = p.getString("known", null)?.let { raw ->
                runCatching {
                    val arr = JSONArray(raw)
                    (0 until arr.length()).map { arr.getString(it) }.toSet()
                }.getOrNull()
            }
            return WatchConfig(
                enabled = p.getBoolean("enabled", false),
                vaultKey = p.getString("vaultKey", "") ?: "",
                routerUrl = p.getString("routerUrl", "") ?: "",
                pin = p.getString("pin", "") ?: "",
                intervalSec = p.getInt("intervalSec", 30).coerceAtLeast(10),
                known = known,
                ongoingTitle = p.getString("ongoingTitle", "Galrevo") ?: "Galrevo",
                ongoingText = p.getString("ongoingText", "") ?: "",
                ongoingCountText =
                    p.getString("ongoingCountText", "{count} · {time}") ?: "",
                ongoingErrorText = p.getString("ongoingErrorText", "") ?: "",
                ongoingChannel = p.getString("ongoingChannel", "Galrevo") ?: "Galrevo",
                alertTitle = p.getString("alertTitle", "") ?: "",
                alertBody = p.getString("alertBody", "{name} ({mac})") ?: "",
                alertChannel = p.getString("alertChannel", "Galrevo") ?: "Galrevo",
                approveText = p.getString("approveText", "OK") ?: "OK",
                refusedTitle = p.getString("refusedTitle", "") ?: "",
                refusedBody = p.getString("refusedBody", "{name} ({mac})") ?: "",
                unnamedText = p.getString("unnamedText", "Un appareil") ?: "Un appareil"
            )
        }

        /** Stores [values] (value types handled: String/Boolean/Number) and enables the
         *  surveillance; `resetKnown` removes the stored known set.
         */
        fun save(ctx: Context, values: Map<String, Any?>, resetKnown: Boolean) {
            val ed = prefs(ctx).edit()
            // Each value is written by its runtime type. Any Number is cut to an Int by toInt, so
            // 12.7 is stored as 12. A null entry leaves the existing key as it was, and values of
            // any other type are skipped.
            for ((k, v) in values) when (v) {
                is String -> ed.putString(k, v)
                is Boolean -> ed.putBoolean(k, v)
                is Number -> ed.putInt(k, v.toInt())
                null -> Unit
            }
            // This is written after the loop, so an "enabled" entry in values is always overridden
            // to true.
            ed.putBoolean("enabled", true)
            // Once the key is removed, the next load returns null instead of an empty set.
            if (resetKnown) ed.remove("known")
            ed.apply()
        }

        fun saveKnown(ctx: Context, known: Set<String>) {
            // The set's order is written as it iterates, and load rebuilds a set, so that order
            // has no effect.
            prefs(ctx).edit().putString("known", JSONArray(known.toList()).toString()).apply()
        }

        /** Disables the surveillance and purges the vault key.
         *  `forget` deletes the known set too.
         */
        fun disable(ctx: Context, forget: Boolean) {
            val ed = prefs(ctx).edit()
                .putBoolean("enabled", false)
                .remove("vaultKey")
            // Without forget, the known set stays stored, so a later save with resetKnown false
            // brings it back.
            if (forget) ed.remove("known")
            ed.apply()
        }
    }
}
