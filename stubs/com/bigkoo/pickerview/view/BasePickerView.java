// Stand-in for Android-PickerView's BasePickerView (com.contrarywind:Android-PickerView, not served): a
// dialog holding the wheels above a confirm button, built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final LinearLayout container;
    private final Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
        wheels = new LinearLayout(context);
        // Only a confirm button is built here; the library's picker also has a cancel button and a
        // title bar.
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(wheels);
        container.addView(confirm);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.setContentView(root);
        confirm.setOnClickListener(v -> {
            returnData(v);
            dialog.dismiss();
        });
    }

    protected abstract void returnData(View confirm);

    public Dialog getDialog() { return dialog; }

    public ViewGroup getDialogContainerLayout() { return container; }

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }
}
