/*
 * CollapsingToolbarLayout that tracks whether its scrims are shown. It lets the superclass apply
 * each change first, then notifies a single listener only when the state actually flips.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MyCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Starts false, so a first call with shown=false notifies nobody.
     */
    public boolean scrimsShowing;

    public ScrimsListener listener;

    public final boolean getScrimsShowing() {
        return this.scrimsShowing;
    }

    public final ScrimsListener getListener() {
        return this.listener;
    }

    public final void setListener(ScrimsListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Calls that repeat the current state are dropped, so the listener sees only changes:
        // true, true, false gives two callbacks.
        if (this.getScrimsShowing() != shown) {
            this.scrimsShowing = shown;
            ScrimsListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onScrimsShownChanged(shown);
            }

        }
    }

    public MyCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the new scrim state. Setting the listener to null stops notifications.
     */
    public interface ScrimsListener {
        void onScrimsShownChanged(boolean shown);
    }
}
