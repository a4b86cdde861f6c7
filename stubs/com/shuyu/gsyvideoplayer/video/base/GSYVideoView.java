// Stand-in for GSYVideoPlayer's GSYVideoView (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// a view that holds the play state, url, tag and position, and reports state changes to its listeners.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public interface GSYStateUiListener { void onStateChanged(int state); }
    public interface GSYVideoProgressListener { void onProgress(int progress, int secProgress, int currentPosition, int duration); }
    public interface LockClickListener { void onClick(View view, boolean lock); }

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected int mCurrentPosition;
    protected int mDuration;
    protected GSYStateUiListener mStateUiListener;
    protected GSYVideoProgressListener mProgressListener;

    public GSYVideoView(Context context) { this(context, null); }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setPlayTag(String playTag) { mPlayTag = playTag; }
    public String getPlayTag() { return mPlayTag; }
    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }
    public int getPlayPosition() { return mPlayPosition; }
    public String getUrl() { return mUrl; }
    public int getCurrentState() { return mCurrentState; }
    public int getDuration() { return mDuration; }
    public int getCurrentPositionWhenPlaying() { return mCurrentPosition; }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mStateUiListener != null) mStateUiListener.onStateChanged(state);
    }

    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onCompletion() { setStateAndUi(CURRENT_STATE_AUTO_COMPLETE); }

    public void release() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(int position) {
        mCurrentPosition = Math.max(0, mDuration > 0 ? Math.min(position, mDuration) : position);
        int progress = mDuration > 0 ? mCurrentPosition * 100 / mDuration : 0;
        if (mProgressListener != null) mProgressListener.onProgress(progress, 0, mCurrentPosition, mDuration);
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) { mStateUiListener = listener; }
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) { mProgressListener = listener; }
}
