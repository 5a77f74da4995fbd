/*
 * Shuts down an executor and blocks until it has terminated, leaves the shared common pool
 * untouched, and keeps the caller's interrupt status.
 */
package obfuscated.crypto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdown {
  public static void shutdownAndAwait(ExecutorService executor) {
    // The common pool is shared across the process, so it is left running rather than shut down.
    if (executor == ForkJoinPool.commonPool()) {
      return;
    }
    boolean terminated = executor.isTerminated();
    if (terminated) {
      return;
    }
    executor.shutdown();
    boolean interrupted = false;
    while (!terminated) {
      try {
        // The first interrupt triggers shutdownNow to stop running tasks; later interrupts are
        // ignored, and the loop keeps waiting until the executor terminates.
        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
      } catch (InterruptedException e) {
        if (!interrupted) {
          executor.shutdownNow();
          interrupted = true;
        }
      }
    }
    if (interrupted) {
      // Restores the interrupt flag that the loop swallowed, so the caller still sees that it was
      // interrupted.
      Thread.currentThread().interrupt();
    }
  }
}
