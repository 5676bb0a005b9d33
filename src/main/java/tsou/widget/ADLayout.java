package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 * A banner of ads: a gallery of pictures with their title, points and optional arrows.
 */
public abstract class ADLayout extends LinearLayout
{
	/**
	 * Only the constructor taking attributes is offered, so each subclass must pass attrs on to
	 * LinearLayout.
	 */
	public ADLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public abstract void setIsSetWidth(boolean isSetWidth);

	/** Shows the left and right arrows. */
	public abstract void openNavigator();

	public abstract void setGalleryBgNull();

	public abstract void setGalleryPadding(int left, int top, int right, int bottom);

	public abstract void openAutoScroll();

	/** How long each picture stays while auto scrolling, in ms. */
	public abstract void setPeriod(long period);

	/**
	 * Items need only be TsouBean, so any bean list can feed the banner.
	 */
	public abstract void setDataSource(List<? extends TsouBean> list);

	public abstract void setOnItemClickListener(AdapterView.OnItemClickListener listener);

	public abstract void hideTitle();

	public abstract void hidePoint();

	/**
	 * Typed as Object, so each subclass hands back its own gallery view and callers must cast it.
	 */
	public abstract Object getGallery();

	public abstract boolean isHome();

	public abstract void setHome(boolean isHome);
}
