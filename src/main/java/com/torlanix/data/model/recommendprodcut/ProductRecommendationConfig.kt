package com.torlanix.data.model.recommendprodcut

/** Body of an FtsApiService call; no code reads its fields yet, so none are declared. */
class ProductRecommendationConfig
