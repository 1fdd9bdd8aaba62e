/*
 * Receives the video lifecycle callbacks of an express native ad view, from initialization through
 * playback, page open and close, to caching, and leaves every one with an empty body. Registering
 * it therefore makes no video event change any state or reach the container.
 */
package app.ads.nativead;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

public class NativeExpressMediaAdapter implements NativeExpressMediaListener {

	public NativeExpressMediaAdapter(NativeExpressContainer parent) {
	}

	@Override
	public void onVideoInit(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onVideoReady(NativeExpressADView nativeExpressADView,
			long duration) {
	}

	@Override
	public void onVideoLoading(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onVideoError(NativeExpressADView nativeExpressADView,
			AdError error) {
	}

	@Override
	public void onVideoStart(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onVideoPause(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onVideoComplete(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
	}

	@Override
	public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
	}

	/**
	 * Caching completion is ignored like the other events, so nothing waits on it.
	 */
	@Override
	public void onVideoCached(NativeExpressADView nativeExpressADView) {
	}

}
