package tsou.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HelpClass
{
	public static boolean isEmpty(String s)
	{
		// Whitespace-only counts as empty, as do null and "".
		return s == null || s.trim().length() == 0;
	}

	/** Whether value is one of candidates; false for a null value. */
	public static boolean isEqual(String value, String... candidates)
	{
		if (value == null)
		{
			return false;
		}
		for (String c : candidates)
		{
			if (value.equals(c))
			{
				return true;
			}
		}
		return false;
	}

	/** The first n characters of s, all of s when it is shorter, and "" for null. */
	public static String cut(String s, int n)
	{
		// n must be 0 or more.
		return s == null ? "" : s.substring(0, Math.min(n, s.length()));
	}

	/** A "yyyy-MM-dd HH:mm:ss" time (seconds or minutes may be left out); null when it can't be read. */
	public static Date getDateByString(String time)
	{
		// The longest pattern comes first: parse accepts a leading match, so a shorter pattern
		// first would drop the time. A null time fails every pattern.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" })
		{
			try
			{
				return new SimpleDateFormat(pattern).parse(time);
			} catch (Exception e)
			{
			}
		}
		return null;
	}
}
