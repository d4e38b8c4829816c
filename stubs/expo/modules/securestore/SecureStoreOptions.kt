/*
 * Stand-in for Expo's secure store module (expo-secure-store): the options a stored value is
 * written with.
 */
package expo.modules.securestore

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class SecureStoreOptions(
    @Field var keychainService: String = "app",
    @Field var requireAuthentication: Boolean = false,
) : Record
