// Stand-in for Firebase's component runtime (no registry serves it): its lazy provider type.
package com.google.firebase.inject

interface Provider<T> {
    fun get(): T
}
