package com.torlanix.base.modulecontract

import com.torlanix.nineyirouter.RouteMeta

/** Hands out the classifier that the app sets at start to turn a URL into the route that opens it. */
object NaviClassifierProvider {
    fun interface NaviInfoClassifier {
        fun parse(url: String): RouteMeta?
    }

    private var classifier: NaviInfoClassifier? = null

    fun setNaviInfoClassifier(classifier: NaviInfoClassifier?) {
        this.classifier = classifier
    }

    fun getNaviInfoClassifier(): NaviInfoClassifier? = classifier
}
