// Stand-in for the Zendesk SDK (no registry serves it): its failure callback type.
package zendesk.android

interface FailureCallback<T : Throwable> {
    fun onFailure(cause: T)
}
