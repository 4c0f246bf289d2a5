package scheduling

import store.EventStore

/**
 * Uploads the events pending in [store] when b_2's job 13 runs it.
 */
class UploadScheduler(@JvmField val store: EventStore)
