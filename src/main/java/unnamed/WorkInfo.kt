/*
 * What the background-task scheduler knows of one piece of scheduled work: its state code.
 */
package unnamed

/**
 * [state] is WorkManager's state numbered from 1: 1 enqueued, 2 running (the active ones),
 * 3 succeeded, 4 failed, 5 blocked, 6 cancelled.
 */
class WorkInfo(val state: Int)
