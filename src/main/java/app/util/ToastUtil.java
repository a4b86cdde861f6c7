/*
 * Shows short centered toasts from a string resource or from text. One shared Toast is kept in a
 * static field, so each new message first cancels the one on screen instead of queueing behind it.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    public static Toast toast = null;

    private ToastUtil() {
    }

    public static final ToastUtil instance = new ToastUtil();

    public void showToastRes(Context context, @StringRes int msgResId) {
        try {
            // The previous toast is cancelled even when this call has a null context and shows
            // nothing.
            if (toast != null) {
                assert (toast != null);
                toast.cancel();
            }
            if (context == null) {
                return;
            }
            // The application context keeps the toast from holding on to an activity. Exceptions
            // from building or showing the toast are logged, not thrown.
            toast = Toast.makeText(context.getApplicationContext(), msgResId, Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            if (toast != null) {
                toast.show();
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * Same steps as showToastRes, but with literal text.
     */
    public void showToastText(Context context, String msg) {
        try {
            if (toast != null) {
                assert (toast != null);
                toast.cancel();
            }
            if (context == null) {
                return;
            }
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            if (toast != null) {
                toast.show();
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }
}
