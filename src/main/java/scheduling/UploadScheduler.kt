package scheduling

import store.EventStore

/**
 * Uploads the events pending in [store] when DeferredAction's job 13 runs it.
 */
class UploadScheduler(@JvmField val store: EventStore)
