// Stand-in for the Zendesk SDK (no registry serves it): its success callback type.
package zendesk.android

interface SuccessCallback<T> {
    fun onSuccess(value: T)
}
