/*
 * Chooses one work info from a list, preferring an entry in an active state over the list's tail.
 */
package expo.modules.backgroundtask

import unnamed.WorkInfo

/** Prefers the first work info in state 1 or 2, otherwise falls back to the last one. */
fun selectCurrentWorkInfo(workInfos: List<WorkInfo>): WorkInfo {
    val active = workInfos.firstOrNull { work -> work.state == 2 || work.state == 1 }
    // An empty list makes last() throw NoSuchElementException.
    return active ?: workInfos.last()
}
