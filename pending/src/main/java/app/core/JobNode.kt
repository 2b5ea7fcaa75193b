package app.core

abstract class JobNode : CompletionHandlerBase(), MediationConfig, IncompleteState {

    lateinit var job: JobSupport

    override fun isActive() = true
    override fun nodeList(): NodeList? = null

    // Detaches this node: replaces the job's single-node state with the empty state, or unlinks it from the job's node list
    override fun dispose() {
        // The loop retries until this node is detached or is found to be no longer the job's
        // state.
        val jobSupport = job
        while (true) {
            val state = jobSupport.currentState()
            if (state !is JobNode) {
                // When the state holds a node list, this node unlinks itself from that list; any
                // other non-node state means there is nothing to remove.
                if (state is IncompleteState && state.nodeList() != null) {
                    remove()
                }
                return
            }
            // Another node is the job's single state, so this one is already detached.
            if (state !== this) return
            val updater = JobSupport.STATE_UPDATER
            while (true) {
                if (updater.compareAndSet(jobSupport, state, JobStates.EMPTY)) return
                // compareAndSet fails only when the state changed, in which case the outer loop
                // reads the state again.
                if (updater.get(jobSupport) !== state) break
            }
        }
    }

    override fun toString(): String = "${this::class.java.simpleName}@${AppHelper.identityHex(this)}[job@${AppHelper.identityHex(job)}]"
}
