package com.torlanix.core.model.bffmodel.scalar

/** A sale page's custom fields; no code reads them yet, so none are declared. */
class MetaFieldModel
