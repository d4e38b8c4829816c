package org.galrevo.core

import expo.modules.kotlin.exception.CodedException

/** Thrown when a call needs the core before it was opened. */
internal class CoreNotOpenException : CodedException(
    "ERR_CORE_NOT_OPEN",
    "Galrevo core is not open: call open() first",
    null
)
