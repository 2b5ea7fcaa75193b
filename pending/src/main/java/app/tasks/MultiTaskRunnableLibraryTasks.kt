package app.tasks

import com.google.android.exoplayer2.ui.DefaultTimeBar
import app.ui.listeners.n_2

/**
 * The library-side flags of the merged Runnable class (a latch count, the player time bar, the
 * Material dropdown end icon) whose app flag, the TV splash download poll, is MultiTaskRunnable.
 */
class MultiTaskRunnableLibraryTasks(
    val instance: Any?,
    val operationFlag: Int
) : Runnable {

    override fun run() {
        when (operationFlag) {
            0 -> {
                with(instance as o) {
                    // f is set before counting, so running this task again on the same instance
                    // adds to c only once.
                    if (!f) {
                        f = true
                        with(e) {
                            // The count and the check share one lock, so a() runs exactly once,
                            // for whichever caller takes c from 0 to 1.
                            synchronized(this) { if (++c == 1) a() }
                        }
                    }
                }
            }
            1 -> {
                val target = instance as DefaultTimeBar
                val staticFlag = DefaultTimeBar.Q
                target.h(false)
            }
            2 -> {
                val target = instance as n_2
                val inputMethodMode = target.e.isPopupShowing
                target.v(inputMethodMode)
                target.j = inputMethodMode
            }
        }
    }
}
