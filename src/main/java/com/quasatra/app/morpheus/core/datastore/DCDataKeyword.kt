package com.quasatra.app.morpheus.core.datastore

/**
 * Every keyword is sign plus a name, so changing sign renames all keys at once; for example ds
 * becomes "$ds".
 */
object DCDataKeyword {
    const val sign = "$"
    const val ds = "${sign}ds"
    const val dp = "${sign}dp"
    const val basicTypeData = "${sign}basicTypeData"
    const val inputValue = "${sign}inputValue"

    const val style = "${sign}style"

    // pv : dc variable reference name
    const val pv = "${sign}pv"

    // res=resource
    const val res = "${sign}res"

    // ap=ap property
    const val ap = "${sign}ap"

    // listIndex : store the index of a component in a container or list component
    const val listIndex = "${sign}listIndex"

    // parentNodeIndex : inherit listIndex from parent component in dp flow
    const val parentNodeIndex = "${sign}parentNodeIndex"

    // list : store the list or container data,which only store in parent component
    const val list = "${sign}list"
}
