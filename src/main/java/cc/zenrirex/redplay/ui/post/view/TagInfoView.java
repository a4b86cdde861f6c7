/*
 * A floating panel shows a tag's image, name, sale time, platform and average score, and bounces
 * while visible. setTagInfo fills it from a Tag, or sets it GONE for a null tag. A tap on the
 * panel opens the tag detail screen, and the close icon hides it. BounceRunnable and
 * BounceAnimatorListener do the bouncing: they read displayDuration through getDisplayDuration and
 * loop while the view is visible, and hide() cancels the pending bounce post.
 */
package cc.zenrirex.redplay.ui.post.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ResourceIds;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 标签信息浮层
 *
 * @property bounceRunnable Runnable? 上下浮动
 */
public final class TagInfoView extends ConstraintLayout {

  private Runnable bounceRunnable;

  /**
   * Assigned in each constructor only after initView. The close listener reads this field when
   * clicked, not when it is created, so the field is set by then.
   */
  private final Runnable hideRunnable;

  private View contentView;

  private Tag tag;

  /**
   * Paces the bounce: each bounce lasts a quarter of it, 5000 / 4 = 1250 ms.
   */
  private final long displayDuration = 5000L;

  private Map<Integer, View> viewCache = new LinkedHashMap<>();

  public TagInfoView(Context context) {
    super(context);
    initView(context);
    hideRunnable = new Runnable() {
      @Override
      public void run() {
        hide();
      }
    };
  }

  public TagInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    hideRunnable = new Runnable() {
      @Override
      public void run() {
        hide();
      }
    };
  }

  public TagInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    hideRunnable = new Runnable() {
      @Override
      public void run() {
        hide();
      }
    };
  }

  public static final long getDisplayDuration(TagInfoView view) {
    return view.displayDuration;
  }

  /**
   * Returns a child by id and remembers each view it finds. Misses are not cached, so a missing id
   * is searched again on every call.
   */
  public View findCachedView(int id) {
    View view = viewCache.get(id);
    if (view != null) {
      return view;
    }
    view = findViewById(id);
    if (view != null) {
      viewCache.put(id, view);
    }
    return view;
  }

  public final void initView(Context context) {
    // With a non-null root, inflate attaches the layout to this view and returns the root. So
    // contentView is this view, and the click listener below covers the whole panel.
    contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_post_video_tag_info, this);
    bounceRunnable = new BounceRunnable(context, this);
    TagInfoView tagInfoView = this;
    if (contentView != null) {
      contentView.setOnClickListener(v -> TagDetail2Activity.Companion.startWithIdCallback(context,tagInfoView.tag == null || tagInfoView.tag.getId() == null ? "" : tagInfoView.tag.getId(), null));
    }
    ((ImageView) findCachedView(ResourceIds.closeImage)).setOnClickListener(v -> post(hideRunnable));
    // INVISIBLE, not GONE, so the panel keeps its space in the layout until shown.
    setVisibility(View.INVISIBLE);
  }

  public final void hide() {
    removeCallbacks(bounceRunnable);
    setVisibility(View.INVISIBLE);
  }

  /**
   * 根据tag填充浮层内容
   * @param tag Tag内存对象
   */
  public final void setTagInfo(Tag tag) {
    this.tag = tag;
    if (tag == null) {
      // A null tag sets GONE, unlike hide(), which sets INVISIBLE. Because the stored tag is now
      // null, a tap would open the detail screen with an empty id.
      setVisibility(View.GONE);
      return;
    }
    //加载图片
    if (contentView != null) {
      ((RequestBuilder<Drawable>) Glide.with(this)
              .load(tag.getLabelUrl())
              .diskCacheStrategy(DiskCacheStrategy.ALL))
              .into((ImageView) contentView.findViewById(ResourceIds.tagImage));
    }

    TextView nameView = contentView == null ? null : (TextView) contentView.findViewById(ResourceIds.nameText);
    if (nameView != null) {
      nameView.setText(tag.getName());
    }

    TextView saleTimeView = contentView == null ? null : (TextView) contentView.findViewById(ResourceIds.saleTimeText);
    if (saleTimeView != null) {
      saleTimeView.setText(tag.getSaleTime());
    }

    TextView platformView = contentView == null ? null : (TextView) contentView.findViewById(ResourceIds.platformText);
    if (platformView != null) {
      platformView.setText(tag.getGamePlatform());
    }

    TextView scoreView = contentView == null ? null : (TextView) contentView.findViewById(ResourceIds.scoreText);
    if (scoreView != null) {
      // The score may be absent; the text is then set to null, which TextView shows as empty.
      Float score = tag.getLabelAvgScore();
      scoreView.setText(score != null ? score.toString() : null);
    }
  }


}
