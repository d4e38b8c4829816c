package org.galrevo.core

import androidx.core.content.FileProvider

/**
 * Le FileProvider de l'auto-mise a jour : expose l'archive a installer en content://
 * sous l'autorite <package>.galrevo.update.
 */
class UpdateFileProvider : FileProvider()
