/*
 * The small pieces the runner and lock tasks work with: tasks as a tag and a target, the runner
 * that takes them, a holder for a result, and the step that takes a suspending lock.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

typealias SharedOps = CoroutineErrors

/** A task: [tag] names what is done, [target] what it is done on. */
class TaskHolder(val tag: Int, val target: Any?)

/** Where settings come from for the tasks a runner is given. */
interface ConfigSource

/** Runs a task, reporting through [errors], and returns the task's result. */
fun interface SuspendRunner {
    suspend fun run(task: TaskHolder, errors: SharedOps): Any?
}

/** Keeps a result for whoever reads it later. */
class ResultHolder {
    var value: Any? = null
}

object LockSteps {
    /** Takes the lock it is called on, suspending while another holder has it. */
    val acquireStep: suspend Mutex.() -> Unit = { lock() }
}
