/*
 * Collects the platform helpers that self-update needs: a manifest switch, the installed version
 * code and installer package, the network type and whether it is metered, the install permission
 * and its settings screen, launching the installer on an archive, and a SHA-256 digest. Every
 * function is stateless and takes a Context or a File. The query functions catch errors and return
 * a neutral value (false, 0, "unknown" or an empty string), while install, openInstallSettings and
 * sha256 let exceptions propagate.
 */
package org.galrevo.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.io.File
import java.security.MessageDigest
import androidx.core.content.FileProvider

/**
 * Outils natifs de l'auto-mise a jour : autorisation, version installee, reseau,
 * installation de l'archive et empreinte SHA-256.
 */
object SelfUpdate {
    /**
     * The manifest meta-data key that allowed reads; a missing metaData bundle or a missing key
     * means false.
     */
    private const val FLAG = "org.galrevo.selfUpdate"

    // Type MIME de l'archive d'installation, tel qu'Android l'attend.
    private const val APK_MIME = "application/vnd.android.package-archive"

    // Auto-mise a jour permise seulement si le manifeste porte le meta-data FLAG a true.
    fun allowed(ctx: Context): Boolean = try {
        // Android 13 and later take the flags-object overload; older versions take the int
        // overload.
        val ai = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ctx.packageManager.getApplicationInfo(
                ctx.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        else
            ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        ai.metaData?.getBoolean(FLAG, false) == true
    } catch (e: Exception) { false }

    // versionCode de l'app installee ; 0 en cas d'echec.
    fun build(ctx: Context): Long = try {
        val pi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ctx.packageManager.getPackageInfo(ctx.packageName,
                PackageManager.PackageInfoFlags.of(0))
        else ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        // From Android 9 on, longVersionCode also carries versionCodeMajor in its high 32 bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode
        else @Suppress("DEPRECATION") pi.versionCode.toLong()
    } catch (e: Exception) { 0L }

    // Autorisation d'installation par l'utilisateur (API 26) ; true avant l'API 26 :
    // rien a autoriser.
    fun canInstall(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            ctx.packageManager.canRequestPackageInstalls()

    // Accepte un file:Uri ou un chemin brut et rend le fichier correspondant.
    fun fileOf(uriOrPath: String): File =
        if (uriOrPath.startsWith("file:")) File(Uri.parse(uriOrPath).path ?: "")
        else File(uriOrPath)

    // Installation : FileProvider et content:// (file:// interdit depuis l'API 24).
    fun install(ctx: Context, file: File) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority, which matches the one named on UpdateFileProvider.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.galrevo.update", file)
        ctx.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, APK_MIME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
    @Suppress("DEPRECATION")
    fun installer(ctx: Context): String = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            ctx.packageManager.getInstallSourceInfo(ctx.packageName).installingPackageName ?: ""
        else ctx.packageManager.getInstallerPackageName(ctx.packageName) ?: ""
    } catch (e: Exception) { "" }
    fun networkKind(ctx: Context): String {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "unknown"
        val net = cm.activeNetwork ?: return "none"
        val caps = cm.getNetworkCapabilities(net) ?: return "none"
        // The checks run in order, so a network that reports both Wi-Fi and cellular counts as
        // "wifi"; "unknown" means no ConnectivityManager, and "none" means no active network or no
        // capabilities.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
    // true si un reseau actif existe et n'est pas mesure.
    fun unmetered(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // Without an active network the answer is false, even though isActiveNetworkMetered alone
        // might report otherwise.
        cm.activeNetwork ?: return false
        return !cm.isActiveNetworkMetered
    }

    // Ecran systeme "Installer des applis inconnues" de CETTE app (API 26+), sinon les
    // reglages de securite ; a defaut, les details de l'app.
    fun openInstallSettings(ctx: Context) {
        val uri = Uri.parse("package:${ctx.packageName}")
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        else Intent(Settings.ACTION_SECURITY_SETTINGS)
        // Falls back to the app details screen only when no activity handles the first intent.
        try { ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    // Hex d'un digest.
    private fun MessageDigest.hex(): String = digest().joinToString("") { "%02x".format(it) }

    // SHA-256 en hex d'un fichier.
    fun sha256(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { stream ->
            val buf = ByteArray(65536)
            // Reads 64 KiB at a time until read returns -1, so large archives are never held in
            // memory whole.
            while (true) { val n = stream.read(buf); if (n < 0) break; md.update(buf, 0, n) }
        }
        return md.hex()
    }
}
