/*
 * A loading dialog that cannot be cancelled by the user. It inflates a layout with an image and a
 * text view, and picks the text resource from the retry count in CaptchaConfig2. It then builds an
 * endlessly repeating animator on the image. The animator exists only after onCreate has run, so
 * startSpin and stopSpin do nothing before that. After releaseSpin they do nothing until onCreate
 * builds a new animator. Two static helpers turn encoded strings back into text; one supplies the
 * animated property name.
 */
package cn.zenbedex.captchalib.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbedex.captchalib.R;
import cn.zenbedex.captchalib.config.CaptchaConfig2;

public class LoadingDialog extends Dialog {

	/**
	 * The context passed to the constructor, used in onCreate to get the layout inflater.
	 */
	private Context context;

	/**
	 * Null until onCreate runs and again after releaseSpin; every caller checks for null first.
	 */
	private ObjectAnimator spinner;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void startSpin() {
		if (spinner != null) {
			spinner.start();
		}
	}
	
	/**
	 * Cancels the animator but keeps it, so a later startSpin can run it again, unlike
	 * releaseSpin.
	 */
	public void stopSpin() {
		if (spinner != null) {
			spinner.cancel();
		}
	}
	
	public void releaseSpin() {
		if (spinner != null) {
			spinner.cancel();
			spinner = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content is added, so this
		// comes before addContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root layout params are not applied;
		// addContentView below supplies MATCH_PARENT params instead.
		View view = inflater.inflate(R.layout.td_simpledialog, null);
		ImageView iv = (ImageView)view.findViewById(R.id.img);

		TextView tv = (TextView)view.findViewById(R.id.textview);
		// Retry counts 2 to 5 each select a different string resource; any other count leaves the
		// text that the layout defines.
		if(CaptchaConfig2.getRetryCount()==2)
		{
			tv.setText(R.string.td_analyse_zh);
		}else if(CaptchaConfig2.getRetryCount()==3)
		{
			tv.setText(R.string.td_analyse_en);
		}else if (CaptchaConfig2.getRetryCount()== 4){
			tv.setText(R.string.td_analyse_jp);
		}else if (CaptchaConfig2.getRetryCount()== 5){
			tv.setText(R.string.td_analyse_cr);
		}
		
		addContentView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Animates a float property of the image, named by decodeBase64Xor, from 0 to 359. The
        // animator is only built here and startSpin starts it.
        spinner = ObjectAnimator.ofFloat(iv, decodeBase64Xor(""), 0F, 359F);
        spinner.setInterpolator(new LinearInterpolator());
        // It repeats without end at a constant rate, one cycle per 1600 ms, until stopSpin or
        // releaseSpin cancels it.
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setDuration(1600);
		// Neither the back key nor a touch outside dismisses the dialog, so the caller must
		// dismiss it.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	// Decodes a hex string; each byte is xored with the previous encoded byte and the key
	public static String decodeWithKey(String str, int i) {
		// Each pair of characters becomes one byte: the first character's index in the alphabet
		// string is the high nibble and the second's is the low nibble. A trailing odd character
		// is ignored.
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
			byte obscureVar = (byte) (0x5C ^ i);
			byte lastDecodeByte = (byte) (0x70 ^ targetarr[0]);
			targetarr[0] = lastDecodeByte;
			for (int j = 1; j < bytearrlen; j++) {
				byte decodeByte = (byte) (lastDecodeByte ^ targetarr[j]
						^ obscureVar);
				lastDecodeByte = targetarr[j];
				targetarr[j] = decodeByte;
			}
			return new String(targetarr, "utf-8");
		} catch (Exception e) {
			// Any exception is printed and turned into a null result.
			e.printStackTrace();
			return null;
		}
	}

	// Decodes Base64 and xors the bytes with a repeating key
	public static String decodeBase64Xor(String str) {
		// Invalid Base64 or any other exception gives null, and unlike decodeWithKey nothing is
		// printed.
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
