// Stand-in for uCrop's UCropActivity (com.yalantis:ucrop, served only as 2.2.0 on the old support library):
// shows the image in a UCropFragment, built in code, and returns the crop on "OK".
package com.yalantis.ucrop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Unlike uCrop's activity, with its toolbar and aspect ratio, rotate and scale controls, this stub
 * shows only the image and an OK button.
 */
public class UCropActivity extends FragmentActivity implements UCropFragmentCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("OK");
        root.addView(done);
        setContentView(root);
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setCallback(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        done.setOnClickListener(v -> {
            v.setEnabled(false);
            fragment.cropAndSaveImage();
        });
    }

    @Override
    public void loadingProgress(boolean showLoader) {
    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        setResult(result.mResultCode, new Intent(result.mResultData));
        finish();
    }
}
