// Stand-in for uCrop's UCropFragmentCallback (com.yalantis:ucrop 2.2.x, not served by Maven Central).
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
