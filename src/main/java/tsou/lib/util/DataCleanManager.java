/*
 * Empties the app's cache directory recursively while keeping the directory itself.
 */
package tsou.lib.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager
{
	/** Deletes what the app keeps in its cache folder. */
	public static void cleanInternalCache(Context context)
	{
		delete(context.getCacheDir(), false);
	}

	/**
	 * Children are removed depth-first before their parent, because a directory must be empty to
	 * delete; listFiles gives null for plain files, and failed deletes are ignored.
	 */
	private static void delete(File file, boolean self)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child, true);
			}
		}
		if (self)
		{
			file.delete();
		}
	}
}
