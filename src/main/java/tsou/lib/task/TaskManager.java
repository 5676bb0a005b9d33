/*
 * One shared executor with exactly two threads. The work queue is a PriorityBlockingQueue, so
 * waiting tasks leave in Task.compareTo order, highest priority first. The queue is unbounded, so
 * the pool never grows past two threads. Priority only orders tasks still waiting, not those
 * already running.
 */
package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs submitted tasks on worker threads, the highest priority first.
 */
public class TaskManager
{
	private static final TaskManager INSTANCE = new TaskManager();

	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public static TaskManager getInstance()
	{
		return INSTANCE;
	}

	public void submit(Task task)
	{
		mExecutor.execute(task);
	}
}
