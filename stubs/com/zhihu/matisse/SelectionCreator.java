// Stand-in for the Matisse picker fork's SelectionCreator (com.zhihu.android:matisse, not served by Maven
// Central): collects the picker settings, then starts the picker.
package com.zhihu.matisse;

import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The picker in this stub reads the mime types, filters, limits, orientation, video duration
 * range, image engine and thumbnail scale; capture, capture strategy, countable, single media type
 * and preview are stored but nothing reads them, unlike Matisse, whose picker acts on them.
 */
public final class SelectionCreator {
    /** The settings of the picker being shown; the picker reads them. */
    public static SelectionCreator current;

    private final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public final List<Filter> filters = new ArrayList<>();
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean countable;
    public ImageEngine imageEngine;
    public int maxSelectable = 1;
    public int maxImageSelectable = -1;
    public int maxVideoSelectable = -1;
    public int orientation = -1;
    public long maxVideoDuration = Long.MAX_VALUE;
    public long minVideoDuration;
    public boolean showSingleMediaType;
    public boolean showPreview = true;
    public float thumbnailScale = 0.5f;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator addFilter(Filter filter) { filters.add(filter); return this; }
    public SelectionCreator capture(boolean enable) { capture = enable; return this; }
    public SelectionCreator captureStrategy(CaptureStrategy strategy) { captureStrategy = strategy; return this; }
    public SelectionCreator countable(boolean countable) { this.countable = countable; return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { imageEngine = engine; return this; }
    public SelectionCreator maxSelectable(int max) { maxSelectable = max; return this; }

    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        this.maxImageSelectable = maxImageSelectable;
        this.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) { this.orientation = orientation; return this; }
    public SelectionCreator maxVideoDuration(long ms) { maxVideoDuration = ms; return this; }
    public SelectionCreator minVideoDuration(long ms) { minVideoDuration = ms; return this; }
    public SelectionCreator showSingleMediaType(boolean single) { showSingleMediaType = single; return this; }
    public SelectionCreator showPreview(boolean show) { showPreview = show; return this; }
    public SelectionCreator thumbnailScale(float scale) { thumbnailScale = scale; return this; }

    public void forResult(int requestCode) { forResult(requestCode, null); }

    /** The extras come back in the result intent. */
    public void forResult(int requestCode, Bundle extras) {
        current = this;
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        if (extras != null) intent.putExtras(extras);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
