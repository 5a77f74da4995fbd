package com.torlanix.data.model.salepage

/** Body of an FtsApiService call; no code reads its fields yet, so none are declared. */
class SalePageCommentRequestBody
