package io.github.brasavio.topherstools.scheduler;

import io.github.brasavio.topherstools.TophersTools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;

/**
 * Scheduler handles the threading of request tasks.
 *
 */
public class Scheduler {

  private static final String ASYNC_THREAD_NAME = "TophersTools-Sequential-Async-Worker";
  /**
   * A single-thread executor runs submitted tasks one at a time in submission order, so requests
   * never overlap; its one worker thread is named for log and thread-dump output.
   */
  private static final ExecutorService ASYNC_EXECUTOR =
      Executors.newSingleThreadExecutor(
          r -> new Thread(r, ASYNC_THREAD_NAME));

  /**
   * Run sequential asyncronous task for task.
   *
   * @param task Task to run in order on the single async worker thread
   */
  public static void runSequentialAsync(Runnable task) {
    // After shutdownAsyncThread has run, the executor rejects new tasks with
    // RejectedExecutionException.
    ASYNC_EXECUTOR.execute(task);
  }

  /**
   * Run task on the primary server thread.
   *
   * @param task Task given.
   */
  public static void runOnPrimaryThread(Runnable task) {
    // Bukkit runs the task on the next server tick, so it must not be called before the plugin
    // instance is available.
    Bukkit.getServer()
        .getScheduler()
        .runTask(TophersTools.getInstance(), task);
  }

  /**
   * Safely shut the thread down.
   */
  public static void shutdownAsyncThread() {
    ASYNC_EXECUTOR.shutdown();

    try {
      // Queued tasks get up to 8 seconds to finish before running ones are interrupted.
      if (!ASYNC_EXECUTOR.awaitTermination(8, TimeUnit.SECONDS)) {
        ASYNC_EXECUTOR.shutdownNow();

        TophersTools
            .getInstance()
            .getSLF4JLogger()
            .error(ASYNC_THREAD_NAME + " did NOT shut down in time. Forced Termination.");
      }
    } catch (InterruptedException interruptedException) {
      ASYNC_EXECUTOR.shutdownNow();
      // Restores the interrupt flag so the caller still sees the interruption.
      Thread.currentThread().interrupt();

      TophersTools
          .getInstance()
          .getSLF4JLogger()
          .error(ASYNC_THREAD_NAME
              + " did NOT shut down in time. Interrupted During Shutdown & Forced Termination.",
              interruptedException);
    }
  }
}
