/*
 * A progress banner for background publish jobs run through WorkManager. It starts GONE.
 * observeWork watches the current user's jobs under two tags, one built by PublishWorker and one
 * by PublishTalkWorker. Both observers apply the same rules: a running job shows the banner with
 * its percent on a seek bar and in text, plus its cover image, and a succeeded or failed job hides
 * it. LiveData ties the updates to the given LifecycleOwner, so they stop when that owner is
 * destroyed.
 */
package cc.zenrirex.redplay.ui.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.ResourceIds;
import app.nav.UserPrefs;
import app.util.Logger;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.publish.model.PublishTalkWorker;
import cc.zenrirex.redplay.ui.publish.model.PublishWorker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PublishProgressView extends ConstraintLayout {
  private Map<Integer, View> viewCache;

  public PublishProgressView(Context context) {
    super(context);
    this.viewCache = new LinkedHashMap<>();
    Intrinsics.checkNotNullParameter(context, "context");
    this.initView(context);
  }

  public PublishProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.viewCache = new LinkedHashMap<>();
    Intrinsics.checkNotNullParameter(context, "context");
    this.initView(context);
  }

  public PublishProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.viewCache = new LinkedHashMap<>();
    Intrinsics.checkNotNullParameter(context, "context");
    this.initView(context);
  }


  /**
   * Caches only views that exist; an unknown id returns null and is searched again on the next
   * call.
   */
  public View _$_findCachedViewById(int id) {
    Map<Integer, View> cache = this.viewCache;
    View view = cache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      if (view == null) {
        return null;
      }

      cache.put(id, view);
    }

    return view;
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_publish_progress, this);
    // 8 is View.GONE: the banner is hidden and takes no space until a job is seen running.
    this.setVisibility(8);
  }

  public final void observeWork(LifecycleOwner owner) {
    Intrinsics.checkNotNullParameter(owner, "owner");
    // Asks WorkManager to prune finished work from its database, so finished jobs from earlier
    // runs stop showing up in the lists observed below.
    WorkManager.getInstance(this.getContext()).pruneWork();
    // The tag is built from the user id, so only this user's publish jobs are seen.
    WorkManager.getInstance(this.getContext())
            .getWorkInfosByTagLiveData(PublishWorker.Companion.buildTag(UserPrefs.getUserIdString(this.getContext())))
            .observe(owner, new Observer<List<WorkInfo>>() {
              @Override
              public final void onChanged(List<WorkInfo> list) {
                // Each WorkInfo is applied in list order, so the last one with a handled state
                // decides visibility. [RUNNING, FAILED] ends GONE, while [FAILED, RUNNING] ends
                // VISIBLE.
                Iterator<WorkInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                  WorkInfo workInfo = iterator.next();
                  Logger.infoMessage("workInfo.state " + workInfo);

                  String cover;
                  int progress;
                  // ENQUEUED, BLOCKED and CANCELLED have no case and leave the banner as it is.
                  switch (workInfo.getState()) {
                    case SUCCEEDED:
                    case FAILED:
                      PublishProgressView.this.setVisibility(8);
                      break;
                    case RUNNING:
                      PublishProgressView.this.setVisibility(0);
                      // The worker's progress data carries "percent" (0 if absent) and "cover". A
                      // percent of 40 sets the bar to 40 and the text to "40%".
                      progress = workInfo.getProgress().getInt("percent", 0);
                      ((AppCompatSeekBar) PublishProgressView.this._$_findCachedViewById(ResourceIds.progressSeekBar)).setProgress(progress);
                      ((TextView) PublishProgressView.this._$_findCachedViewById(ResourceIds.percentText)).setText(progress + "%");
                      // Glide is told not to keep the cover in its disk cache.
                      cover = workInfo.getProgress().getString("cover");
                      Logger.infoMessage(" progress " + progress + "  cover " + cover + " ");
                      ((RequestBuilder) Glide.with(PublishProgressView.this.getContext()).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE)).into((ImageView) PublishProgressView.this._$_findCachedViewById(ResourceIds.coverImage));
                  }
                }

              }
            });
    // The same handling for PublishTalkWorker jobs under their own tag. Both streams drive this
    // one banner, so whichever reports last sets its state.
    WorkManager.getInstance(this.getContext())
            .getWorkInfosByTagLiveData(PublishTalkWorker.Companion.getWorkTag(UserPrefs.getUserIdString(this.getContext())))
            .observe(owner, new Observer<List<WorkInfo>>() {
              @Override
              public final void onChanged(List<WorkInfo> list) {
                Iterator<WorkInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                  WorkInfo workInfo = iterator.next();
                  Logger.infoMessage("workInfo.state " + workInfo);

                  String cover;
                  int progress;
                  switch (workInfo.getState()) {
                    case SUCCEEDED:
                    case FAILED:
                      PublishProgressView.this.setVisibility(8);
                      break;
                    case RUNNING:
                      PublishProgressView.this.setVisibility(0);
                      progress = workInfo.getProgress().getInt("percent", 0);
                      ((AppCompatSeekBar) PublishProgressView.this._$_findCachedViewById(ResourceIds.progressSeekBar)).setProgress(progress);
                      ((TextView) PublishProgressView.this._$_findCachedViewById(ResourceIds.percentText)).setText(progress + "%");
                      cover = workInfo.getProgress().getString("cover");
                      Logger.infoMessage(" progress " + progress + "  cover " + cover + " ");
                      ((RequestBuilder) Glide.with(PublishProgressView.this.getContext()).load(cover).diskCacheStrategy(DiskCacheStrategy.NONE)).into((ImageView) PublishProgressView.this._$_findCachedViewById(ResourceIds.coverImage));
                  }
                }

              }
            });
  }
}
