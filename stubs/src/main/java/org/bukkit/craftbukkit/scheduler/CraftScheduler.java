// Stand-in host (not Paper): the stand-in server's scheduler.
package org.bukkit.craftbukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A queue of tasks for the main thread (the thread that handles typed lines), which runs them
 * between lines and while it waits; tasks of disabled plug-ins, or queued after shutdown, never run.
 */
public class CraftScheduler implements BukkitScheduler {
    private final BlockingQueue<Task> queue = new LinkedBlockingQueue<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final Runnable onQueued;
    private volatile boolean shutDown;

    /** @param onQueued told about every queued task (the server waits for quiet) */
    public CraftScheduler(Runnable onQueued) {
        this.onQueued = onQueued;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // A null plugin gives NullPointerException and a null task is queued in this stub, unlike
        // CraftBukkit, which rejects both with IllegalArgumentException.
        if (shutDown || !plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        final Task scheduled = new Task(ids.incrementAndGet(), plugin, task);
        queue.add(scheduled);
        onQueued.run();
        return scheduled;
    }

    /**
     * Waits up to {@code millis} for a queued task and runs it on the calling thread.
     *
     * @return whether a task was taken from the queue
     */
    public boolean runNext(long millis) throws InterruptedException {
        final Task task = queue.poll(Math.max(millis, 0), TimeUnit.MILLISECONDS);
        if (task == null) {
            return false;
        }
        if (!shutDown && !task.cancelled && task.owner.isEnabled()) {
            try {
                task.runnable.run();
            } catch (Throwable e) {
                task.owner.getLogger().log(Level.WARNING,
                        "Task #" + task.id + " for " + task.owner.getName() + " generated an exception", e);
            }
        }
        return true;
    }

    /** Drops every queued task and refuses new ones. */
    public void shutdown() {
        shutDown = true;
        queue.clear();
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
