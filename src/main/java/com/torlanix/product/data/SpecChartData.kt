package com.torlanix.product.data

/** A sale page's size chart; no code reads its fields yet. */
class SpecChartData
