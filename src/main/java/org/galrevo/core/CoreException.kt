package org.galrevo.core

import expo.modules.kotlin.exception.CodedException

/** Wraps a failure of the core, keeping its message when it has one. */
internal class CoreException(cause: Throwable) : CodedException(
    "ERR_CORE",
    cause.message ?: "Galrevo core error",
    cause
)
