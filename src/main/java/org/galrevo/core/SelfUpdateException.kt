/*
 * Reports self-update failures to JavaScript as an Expo CodedException with the fixed code
 * ERR_SELF_UPDATE and no cause.
 */
package org.galrevo.core

import expo.modules.kotlin.exception.CodedException

class SelfUpdateException(message: String) : CodedException("ERR_SELF_UPDATE", message, null)
