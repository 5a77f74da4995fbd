package com.torlanix.data.model.eland

/** Body of an FtsApiService call; no code reads its fields yet, so none are declared. */
class ElandRecommendProductResponse
