package callback

/** Told when a job has finished. */
fun interface SuccessAction {
    fun onSuccess()
}

/** Given the nodes once a job has updated them. */
fun interface SuccessCallback {
    fun onSuccess(nodes: List<com.master.pro.ace.acebean.AceNode>)
}
