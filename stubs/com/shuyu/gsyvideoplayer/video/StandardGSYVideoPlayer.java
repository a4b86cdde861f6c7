// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// the player view with its settings, double tap to pause or resume, drag to seek with a seek dialog built in code.
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView implements View.OnTouchListener {
    protected boolean mChangePosition = true;
    /**
     * Kept only: vertical drags change neither volume nor brightness here, as they do in GSY's
     * player.
     */
    protected boolean mChangeVolume = true;
    protected boolean mBrightness = true;
    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected Dialog mProgressDialog;
    protected boolean mAutoFullWithSize;
    protected boolean mNeedAutoAdaptation;
    protected boolean mShowFullAnimation;
    protected boolean mRotateViewAuto;
    protected boolean mThumbPlay;
    protected LockClickListener mLockClickListener;
    private float mDownX;
    private int mSeekTimePosition = -1;
    private final GestureDetector mGestureDetector;

    public StandardGSYVideoPlayer(Context context) { this(context, null); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        setOnTouchListener(this);
    }

    /**
     * No layout is inflated here, so this view shows only the video. GSY's player inflates its
     * standard layout, with start button, seek bar and title.
     */
    @Override
    public int getLayoutId() { return 0; }

    /** Double tap toggles pause and resume. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause(); else onVideoResume();
    }

    /**
     * Empty here. In GSY's player this decides whether a move seeks or changes volume or
     * brightness.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            mDialogSeekTime = new TextView(getContext());
            mDialogProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            content.addView(mDialogSeekTime);
            content.addView(mDialogProgressBar);
            mProgressDialog = new Dialog(getContext());
            mProgressDialog.setContentView(content);
        }
        mDialogSeekTime.setText(seekTime + "/" + totalTime);
        if (totalTimeDuration > 0) mDialogProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mSeekTimePosition = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                touchSurfaceMoveFullLogic(Math.abs(deltaX), 0);
                if (mChangePosition && mDuration > 0 && getWidth() > 0 && Math.abs(deltaX) > 20) {
                    mSeekTimePosition = Math.max(0, Math.min(mDuration, mCurrentPosition + (int) (deltaX * mDuration / getWidth())));
                    showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                            CommonUtil.stringForTime(mDuration), mDuration);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dismissProgressDialog();
                if (mSeekTimePosition >= 0) seekTo(mSeekTimePosition);
                mSeekTimePosition = -1;
                break;
        }
        return true;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) { mAutoFullWithSize = autoFullWithSize; }
    public boolean getAutoFullWithSize() { return mAutoFullWithSize; }
    public void setNeedAutoAdaptation(boolean needAutoAdaptation) { mNeedAutoAdaptation = needAutoAdaptation; }
    public void setShowFullAnimation(boolean showFullAnimation) { mShowFullAnimation = showFullAnimation; }
    public void setRotateViewAuto(boolean rotateViewAuto) { mRotateViewAuto = rotateViewAuto; }
    public void setThumbPlay(boolean thumbPlay) { mThumbPlay = thumbPlay; }
    public void setLockClickListener(LockClickListener listener) { mLockClickListener = listener; }
}
