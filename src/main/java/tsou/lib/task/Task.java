package tsou.lib.task;

/**
 * Work for TaskManager's threads; a higher priority runs first.
 */
public abstract class Task implements Runnable, Comparable<Task>
{
	public static int TASK_PRIORITY_HEIGHT = 10;

	private final int priority;

	public Task(int priority)
	{
		this.priority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run()
	{
		doTask();
	}

	@Override
	public int compareTo(Task other)
	{
		// The other task is compared first, so a higher priority sorts first in the queue. Equal
		// priorities have no set order.
		return Integer.compare(other.priority, priority);
	}
}
