// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler: delayed tasks run on the main thread
// once their ticks (50 ms each) have passed, async tasks on other threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private record Task(long due, Runnable task) {}

    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });
    private final List<Task> later = new ArrayList<>();
    private final long start = System.currentTimeMillis();
    private long tick;

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(task);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        later.add(new Task(tick + Math.max(1, delay), task));
    }

    /** Stand-in only: on the main thread, runs each tick that wall-clock time has reached. */
    public void catchUp() {
        for (long now = (System.currentTimeMillis() - start) / 50; tick < now; ) {
            tick++;
            List<Task> due = later.stream().filter(t -> t.due() <= tick).toList();
            later.removeAll(due);
            due.forEach(t -> t.task().run());
        }
    }

    /** Stand-in only: lets running async tasks finish, as the server does when it stops. */
    public void shutdown() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(10, TimeUnit.SECONDS);
    }
}
