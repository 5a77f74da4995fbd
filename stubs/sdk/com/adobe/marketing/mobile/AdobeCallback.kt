// Stand-in for the Adobe Experience Platform SDK (no registry serves it): its callback type.
package com.adobe.marketing.mobile

interface AdobeCallback<T> {
    fun call(value: T)
}
