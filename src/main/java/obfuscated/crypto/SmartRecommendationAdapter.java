package obfuscated.crypto;

import com.useinsider.insider.RecommendationEngine;

import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

/**
 * Adapts a Kotlin function to the recommendation callback interface: each result goes to it.
 */
public final class SmartRecommendationAdapter implements RecommendationEngine.SmartRecommendation {
  public final Function1 handler;

  /**
   * The handler is fixed once set, since the field is final.
   */
  public SmartRecommendationAdapter(Function1 function) {
    this.handler = function;
  }

  @Override
  public void loadRecommendationData(JSONObject recommendation) {
    handler.invoke(recommendation);
  }
}
