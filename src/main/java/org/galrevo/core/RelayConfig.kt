/*
 * Keeps the relay settings and its notification strings in a private SharedPreferences file and
 * reads them back as one immutable RelayConfig. save always sets enabled to true; disable sets it
 * to false and purges the vault key.
 */
package org.galrevo.core

import android.content.Context

/**
 * Configuration du relais, persistee dans SharedPreferences (fichier "galrevo.relay").
 *
 * [vaultKey] est efface des que l'utilisateur arrete le relais.
 */
data class RelayConfig(
    val enabled: Boolean,
    val vaultKey: String,
    // Textes de la notification du relais.
    val title: String,
    val channel: String,
    val stopText: String,
    val startingText: String,
    val noWifiText: String,
    val noBoxText: String,
    val activeText: String,
    val activeBoxOnlyText: String,
    val standbyText: String,
    val pausedText: String,
    val wrongNetworkText: String,
    val offlineText: String
) {
    companion object {
        private const val PREFS = "galrevo.relay"
        private fun prefs(ctx: Context) =
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        fun load(ctx: Context): RelayConfig {
            val p = prefs(ctx)
            fun text(key: String, default: String) = p.getString(key, default) ?: default
            return RelayConfig(
                enabled = p.getBoolean("enabled", false),
                vaultKey = text("vaultKey", ""),
                title = text("title", "Galrevo"),
                channel = text("channel", "Galrevo"),
                stopText = text("stopText", "Arrêter"),
                startingText = text("startingText", ""),
                noWifiText = text("noWifiText", ""),
                noBoxText = text("noBoxText", ""),
                activeText = text("activeText", ""),
                activeBoxOnlyText = text("activeBoxOnlyText", ""),
                standbyText = text("standbyText", ""),
                pausedText = text("pausedText", ""),
                wrongNetworkText = text("wrongNetworkText", ""),
                offlineText = text("offlineText", "")
            )
        }

        /** Stores the String/Boolean [values] and enables the relay; null entries keep the
         *  stored value. */
        fun save(ctx: Context, values: Map<String, Any?>) {
            val ed = prefs(ctx).edit()
            for ((k, v) in values) when (v) {
                is String -> ed.putString(k, v)
                is Boolean -> ed.putBoolean(k, v)
            }
            // Written after the loop, so "enabled" is always true after a save.
            ed.putBoolean("enabled", true)
            ed.apply()
        }

        /** Disables the relay and purges the vault key. */
        fun disable(ctx: Context) {
            prefs(ctx).edit().putBoolean("enabled", false).remove("vaultKey").apply()
        }
    }
}
