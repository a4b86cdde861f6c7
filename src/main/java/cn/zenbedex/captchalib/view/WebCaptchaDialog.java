/*
 * A dialog that hosts a SensorWebView. The view loads a captcha URL, exposes a TDJsBridge to page
 * script and reports page events to a CaptchaListener. The constructor creates the web view and
 * starts loading before the dialog is shown. onCreate installs the view and sizes it from a size
 * in dp, scaled down to fit the screen with a margin. Events that arrive with no listener set are
 * dropped. releaseResources destroys the bridge and web view, after which render2 and resize no
 * longer touch a web view.
 */
package cn.zenbedex.captchalib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import cn.zenbedex.captchalib.bridge.TDJsBridge;
import cn.zenbedex.captchalib.codec.Logger;

public class WebCaptchaDialog extends Dialog implements
		SensorWebView.SensorListener {

	/**
	 * The default size is in dp; updateLayoutSize multiplies it by the display density.
	 */
	private static final int DEFAULT_WIDTH = 350;
	private static final int DEFAULT_HEIGHT = 315;
	/**
	 * This is the margin kept on each side of the screen, so twice this value is reserved on each
	 * axis.
	 */
	private static final float PADDING_DP = 20f;

	private CaptchaListener listener;

	private SensorWebView webView;

	private int width;

	private int height;

	private TDJsBridge jsBridge;

	/**
	 * Gives code outside the dialog the private listener of a given instance; returns null after
	 * releaseResources.
	 */
	public static CaptchaListener getListener(WebCaptchaDialog wcd) {
		return wcd.listener;
	}

	public WebCaptchaDialog(Context context, String url) {
		this(context, url, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public WebCaptchaDialog(Context context, String url, int width, int height) {
		super(context);

		this.width = width;
		this.height = height;

		final int sdk = Build.VERSION.SDK_INT;
		if (sdk == 22 || sdk == 21) {
			// API 21 and 22 get a context with a default configuration
			 Context cx = context.createConfigurationContext(new Configuration());
			this.webView = new SensorWebView(cx);
		} else {
			this.webView = new SensorWebView(context);
		}

		this.jsBridge = new TDJsBridge(webView, new JsBridgeHandler(this));
		webView.setListener(this);
		webView.loadUrl(url);

		webView.addJavascriptInterface(jsBridge, decodeWithKey("", 56));
		// isAttachedToWindow exists only from API 19, so older versions check for a window token
		// instead; a layer is built only when the view is attached.
		if (sdk >= Build.VERSION_CODES.KITKAT ? webView.isAttachedToWindow()
				: webView.getWindowToken() != null) {
			webView.buildLayer();
		}
	}

	private void updateLayoutSize() {
		if (null != webView) {
			Context c = getContext();
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			float w = width * dm.density;
			float h = height * dm.density;
			float p = PADDING_DP * dm.density * 2;
			float screenWidth = dm.widthPixels;
			float screenHeight = dm.heightPixels;
			float fitWidth = w;
			// shrink to the screen, keeping the aspect ratio
			if ((screenWidth - w) < p || (screenHeight - h) < p) {
				// Example at density 2 with the default size on a 720 by 1280 screen: w is 700, h
				// is 630 and p is 80. The width check fails, since 720 minus 700 is less than 80.
				// fitWidth becomes min(640, 1200 / 315 * 350 ≈ 1333), which is 640, and h becomes
				// 640 / 350 * 315 = 576.
				fitWidth = Math.min(screenWidth - p, (screenHeight - p) / height * width);
				h = fitWidth / width * height;
			}
			// The shrink ratio as a percent, 91 in the example and 100 when nothing shrinks. It is
			// passed to setInitialScale so the page scales down with the view.
			int resize = (int) ((fitWidth / w) * 100);
			ViewGroup.LayoutParams lp = webView.getLayoutParams();
			// Before the view has layout params, new ones are created instead of mutated.
			if (lp == null) {
				webView.setLayoutParams(new ViewGroup.LayoutParams((int) fitWidth, (int) h));
			} else {
				lp.width = (int) fitWidth;
				lp.height = (int) h;
				webView.setLayoutParams(lp);
			}

			webView.setInitialScale(resize);
		}
	}

	private void notifyElapsed(long elapsed) {
		if (listener != null) {
			listener.onProgress(elapsed);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(webView);

		// Sizing runs after setContentView, so the web view already sits in the dialog window when
		// its params are set.
		updateLayoutSize();

		setOnCancelListener(new DialogCancelListener(this));
	}

	/**
	 * The bridge is destroyed before the web view. Nulling each field makes repeated calls
	 * harmless, and it makes later calls skip the web view.
	 */
	public void releaseResources() {
		if (jsBridge != null) {
			jsBridge.destroy();
			jsBridge = null;
		}
		
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		listener = null;
	}

	public void resize(int width, int height) {
		// The size is recomputed only when a dimension actually changes; the new values are in dp.
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;

			updateLayoutSize();
		}
	}

	@Override
	public void onError(int errorCode, String description) {
		if (listener != null) {
			listener.onMessage(errorCode, description);
		}
	}

	@Override
	public void onPageLoaded(long elapsed) {
		// Progress is reported before onFinished, so a listener sees the elapsed time first.
		notifyElapsed(elapsed);
		if (listener != null) {
			listener.onFinished();
		}
	}

	public void setListener(CaptchaListener listener) {
		this.listener = listener;
	}

	public void render2(String captchaId) {
		Logger.log(decodeBase64Xor(""));
		if (webView != null) {
			// From API 19 the script runs through evaluateJavascript with no result callback;
			// older versions load it as a javascript: URL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.evaluateJavascript("javascript:render('" + captchaId
						+ "", null);
			} else {
				webView.loadUrl("javascript:render('" + captchaId
						+ "");
			}
		}
	}

	/**
	 * Within this class only onProgress, onFinished and onMessage are called; the other callbacks
	 * are left to other users of the listener.
	 */
	public interface CaptchaListener {

		void onProgress(long elapsed);

		void onFinished();

		void onMessage(int errorCode, String description);

		String getValue();

		void onClose();
		
		void onResult(String result);
	}
	
	// Decodes a hex string; each byte is xored with the previous encoded byte and the key
	public static String decodeWithKey(String str, int i) {
		try {
			String custom = "";
			int bytearrlen = str.length() / 2;
			char[] bytearr = str.toCharArray();
			byte[] targetarr = new byte[bytearrlen];
			for (int index = 0; index < bytearrlen; index++) {
				int nIndex = index * 2;
				targetarr[index] = (byte) ((custom.indexOf(bytearr[nIndex]) << 4) | custom
						.indexOf(bytearr[nIndex + 1]));
			}
			// These constants differ from the ones in the LoadingDialog copy, so a string encoded
			// for one copy does not decode correctly in the other.
			byte obscureVar = (byte) (0x4E ^ i);
			byte lastDecodeByte = (byte) (0x19 ^ targetarr[0]);
			targetarr[0] = lastDecodeByte;
			for (int j = 1; j < bytearrlen; j++) {
				byte decodeByte = (byte) (lastDecodeByte ^ targetarr[j]
						^ obscureVar);
				lastDecodeByte = targetarr[j];
				targetarr[j] = decodeByte;
			}
			return new String(targetarr, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Decodes Base64 and xors the bytes with a repeating key
	public static String decodeBase64Xor(String str) {
		try {
			byte[] text = Base64.decode(str, Base64.DEFAULT);
			int lenText = text.length;
			byte[] key = "".getBytes();
			int lenKey = key.length;
			for (int j = 0; j < lenText; j++) {
				text[j] ^= key[j % lenKey];
			}
			return new String(text, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
