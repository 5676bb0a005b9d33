/*
 * Issues blocking HTTP GETs with 10-second timeouts and returns the whole response body.
 * getJsonData prefixes the data-service root, decodes the body as UTF-8 and wraps every failure in
 * an AppException. getBitmapFromNet resolves bare file names under upload/ and returns null when
 * the picture can't be fetched or decoded. Because each call blocks, callers run it on worker
 * threads.
 */
package tsou.lib.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;
import tsou.lib.config.NetworkConstant;

/**
 * HTTP GET against the app's server.
 */
public class Protocol
{
	/**
	 * The shared instance from getInstance; the constructor keeps no state, so instances made with
	 * new behave the same.
	 */
	private static Protocol sInstance;

	public Protocol(Context context)
	{
	}

	public static synchronized Protocol getInstance(Context context)
	{
		if (sInstance == null)
		{
			sInstance = new Protocol(context);
		}
		return sInstance;
	}

	/** The server's answer to NetworkConstant.sPortServe() + relativeUrl, as text. */
	public String getJsonData(String relativeUrl) throws AppException
	{
		try
		{
			return new String(get(NetworkConstant.sPortServe() + relativeUrl), "UTF-8");
		} catch (Exception e)
		{
			// The relative path becomes the exception's message, with the cause attached.
			throw new AppException(relativeUrl, e);
		}
	}

	/** The picture at logo: a whole URL, or a file name under the server's upload/; null when it can't be had. */
	public Bitmap getBitmapFromNet(String logo)
	{
		try
		{
			// For example, "a.jpg" is fetched from sServer() + "upload/a.jpg", while a value
			// beginning with "http" is used whole; a null logo throws inside the try and gives
			// null.
			byte[] data = get(logo.startsWith("http") ? logo : NetworkConstant.sServer() + "upload/" + logo);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e)
		{
			return null;
		}
	}

	private static byte[] get(String url) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try
		{
			// Any status other than 200, such as 404, throws with the code in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally
		{
			// In finally, so the connection is released on failure as well.
			conn.disconnect();
		}
	}
}
