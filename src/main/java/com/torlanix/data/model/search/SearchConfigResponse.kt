package com.torlanix.data.model.search

/** Body of an FtsApiService call; no code reads its fields yet, so none are declared. */
class SearchConfigResponse
