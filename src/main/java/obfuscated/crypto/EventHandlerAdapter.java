/*
 * Bridges a three-argument Kotlin function to the event handler interface by passing each event's
 * context, name and payload straight through to it.
 */
package obfuscated.crypto;

import android.content.Context;
import com.emarsys.mobileengage.api.event.EventHandler;

import kotlin.jvm.functions.Function3;
import org.json.JSONObject;

public final class EventHandlerAdapter implements EventHandler {
  public final Function3 handler;

  public EventHandlerAdapter(Function3 function) {
    this.handler = function;
  }

  @Override
  public void handleEvent(Context context, String eventName, JSONObject payload) {
    // The arguments go in the order context, name, payload, and the function's return value is
    // discarded.
    handler.invoke(context, eventName, payload);
  }
}
