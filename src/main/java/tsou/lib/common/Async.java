/*
 * Builds request paths for the server's list services and sends each one through a Protocol on
 * TaskManager's worker threads. It parses the JSON answer as a list of the bean class picked for
 * that request, then hands the outcome to the listener on the main thread. Every public task
 * method passes its path, bean class and a message to load. load fills an AsyncResult whose msg is
 * the channel type or null. A null list in that result means the request or the parse failed.
 * User-typed values go through encode before they are put into a query.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.PageConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;

/**
 * Loads lists from the server on a worker thread and hands them to a listener on the UI thread.
 */
public class Async
{
	/**
	 * onResult always runs on the main thread; status is FAIL exactly when the result's list is
	 * null.
	 */
	public interface TaskStatusListener<T>
	{
		void onResult(AsyncResult.ResultType status, T result, LoadedFrom loadedFrom);
	}

	public enum LoadedFrom
	{
		NETWORK
	}

	/**
	 * One Handler on the main looper, shared by all instances, delivers every result to the UI
	 * thread.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private final Protocol mProtocol;

	public Async(Context context)
	{
		mProtocol = new Protocol(context);
	}

	/**
	 * The first argument is ignored; only the app's cid is sent.
	 */
	public void taskInitChannel(Object unused, TaskStatusListener<AsyncResult<ChannelBean>> listener)
	{
		load("Channel_List?cid=" + TsouConfig.APP_CID, ChannelBean.class, null, listener);
	}

	/** Page page of the channel chid's items, PageConstant.SIZE to a page, whose titles hold key. */
	public void taskGetList(String chid, String type, String typeId, String key, int page,
			TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		// type both selects the bean class through beanClass and comes back as the result's msg,
		// so the receiver knows how the items were read; for example, type "blog" yields a list of
		// BlogBean with msg "blog".
		load("Content_List?chid=" + chid + "&type=" + type + "&typeid=" + typeId + "&key=" + encode(key)
				+ "&page=" + page + "&size=" + PageConstant.SIZE, beanClass(type), type, listener);
	}

	public void taskAddToShoppingCart(String isGroup, String gid, TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		// The user id comes from AppShareData as it stands and is not encoded; the answer is read
		// as plain TsouBean items.
		load("Cart_Add?uid=" + AppShareData.userId + "&gid=" + gid + "&isgroup=" + isGroup, TsouBean.class, null,
				listener);
	}

	/** The user with this name and password, as [{id, title: the nickname}]; an empty list when refused. */
	public void taskLogin(String name, String password, TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		load("Login?cid=" + TsouConfig.APP_CID + "&name=" + encode(name) + "&pwd=" + encode(password), TsouBean.class,
				null, listener);
	}

	/** The items the logged-in user collected. */
	public void taskCollectList(TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		load("Collect_List?uid=" + AppShareData.userId, NewsListBean.class, TypeConstant.NEWS, listener);
	}

	/** The app's items whose titles hold key. */
	public void taskSearch(String key, TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		load("Search?cid=" + TsouConfig.APP_CID + "&key=" + encode(key), NewsListBean.class, TypeConstant.NEWS,
				listener);
	}

	/** Sends a user's feedback. */
	public void taskFeedback(String text, TaskStatusListener<AsyncResult<TsouBean>> listener)
	{
		load("Feedback?cid=" + TsouConfig.APP_CID + "&uid=" + AppShareData.userId + "&text=" + encode(text),
				TsouBean.class, null, listener);
	}

	/** The bean class that the items of a channel type are read into. */
	public static Class<? extends TsouBean> beanClass(String type)
	{
		// The constant is the receiver of equals, so a null type falls through to ImageListBean,
		// as do types such as "product" that have no class of their own here.
		if (TypeConstant.NEWS.equals(type))
		{
			return NewsListBean.class;
		} else if (TypeConstant.BLOG.equals(type))
		{
			return BlogBean.class;
		} else if (TypeConstant.NEEDS.equals(type))
		{
			return NeedsBean.class;
		} else if (TypeConstant.SHOW.equals(type))
		{
			return ShowBean.class;
		}
		return ImageListBean.class;
	}

	/**
	 * URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c"; null, or an encoding failure, gives "".
	 */
	private static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e)
		{
			return "";
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> void load(final String url, final Class<? extends TsouBean> bean, final String msg,
			final TaskStatusListener listener)
	{
		// Priority 0 places these loads behind any queued task with a higher priority in
		// TaskManager's queue.
		TaskManager.getInstance().submit(new Task(0)
		{
			@Override
			protected void doTask()
			{
				final AsyncResult result = new AsyncResult();
				result.msg = msg;
				try
				{
					// A List<bean> type built at run time makes Gson create instances of the
					// requested bean class rather than generic maps.
					Type listType = TypeToken.getParameterized(List.class, bean).getType();
					result.list = new Gson().fromJson(mProtocol.getJsonData(url), listType);
				} catch (Exception e)
				{
					// Any network error (AppException from getJsonData) or parse error leaves list
					// null, which the listener sees as FAIL; a JSON null does the same, while "[]"
					// gives an empty list and counts as SUCCESS.
					result.list = null;
				}
				// The result is posted back so that listeners can touch views directly.
				sMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onResult(result.list == null ? AsyncResult.ResultType.FAIL
								: AsyncResult.ResultType.SUCCESS, result, LoadedFrom.NETWORK);
					}
				});
			}
		});
	}
}
