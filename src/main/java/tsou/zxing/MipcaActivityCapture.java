package tsou.zxing;

import android.os.Bundle;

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
		// Nothing else is set up; this note is all the screen adds to its base.
		showNote("扫一扫：此处为二维码扫描的替身，相机在此不可用。");
	}
}
