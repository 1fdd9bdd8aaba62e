/*
 * Bridges the ad SDK's native-ad event callbacks to a shared NativeAdController: exposure and
 * click events are logged and forwarded to it, while error and status-change events are dropped.
 */
package app.ads.nativead;

import android.util.SparseArray;

import app.text.util.TextHelper;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通信息流监听适配器
 * 
 */
public class NativeAdEventAdapter implements NativeADEventListener {

	public final NativeAdController holder;

	public NativeAdEventAdapter(NativeAdController holder) {
		this.holder = holder;
	}

	@Override
	public void onADExposed() {
		DepotsSuccessConsumer.log("onADExposed");
		// The exposure consumer is optional; without one, an exposure is only logged.
		if(holder.exposureConsumer!=null){
			// Build the argument array handed to the exposure consumer
			SparseArray<Object> args = new SparseArray<>();
			TextHelper.putClassAndInt(60009, args, -99999987, -99999985, Void.class);
			holder.exposureConsumer.apply(args);
		}
	}

	@Override
	public void onADError(AdError error) {
	}

	@Override
	public void onADClicked() {
		DepotsSuccessConsumer.log("onADClicked");
		// Click handling lives in the controller, so this adapter holds no state beyond that
		// reference.
		this.holder.handleClick();
	}

	@Override
	public void onADStatusChanged() {
		
	}

}
