package tsou.zxing;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * Stand-in for the QR scanner: the camera it scans with can't be had here, so this screen opens
 * with its title and back and says what it stands for.
 */
public class MipcaActivityCapture extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_title);
		TextView note = new TextView(this);
		note.setPadding(32, 32, 32, 32);
		note.setText("扫一扫：此处为二维码扫描的替身，相机在此不可用。");
		((ViewGroup) findViewById(R.id.main)).addView(note);
	}
}
