package obfuscated.crypto;

import java.util.concurrent.ExecutorService;

public final class Closer {
  /**
   * Any failure while closing or shutting down is rethrown unchanged rather than swallowed.
   */
  public static void close(Object obj) {
    try {
      if (obj instanceof AutoCloseable) {
        ((AutoCloseable) obj).close();
        return;
      }
      // Checked after AutoCloseable, so an executor that is also AutoCloseable is closed, not shut
      // down here.
      if (obj instanceof ExecutorService) {
        ExecutorShutdown.shutdownAndAwait((ExecutorService) obj);
        return;
      }
      // Anything else, including null, ends in IllegalArgumentException.
      Preconditions2.fail(obj);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
