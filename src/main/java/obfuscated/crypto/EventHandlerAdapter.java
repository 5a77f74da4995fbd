package obfuscated.crypto;

import com.emarsys.mobileengage.api.event.EventHandler;

import kotlin.jvm.functions.Function3;

/**
 * Adapts a three-argument Kotlin function to the event handler interface.
 */
public final class EventHandlerAdapter implements EventHandler {
  public final Function3 handler;

  /**
   * The handler is final, so it cannot be replaced after construction.
   */
  public EventHandlerAdapter(Function3 function) {
    this.handler = function;
  }
}
