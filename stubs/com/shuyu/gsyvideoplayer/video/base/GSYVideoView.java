// Stand-in for GSYVideoPlayer's GSYVideoView (com.shuyu:gsyVideoPlayer, not served by Maven Central):
// plays its url with android.media.MediaPlayer on a TextureView, holds the play state, tag and list position,
// and reports state and progress to its listeners.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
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
    protected boolean mCache; // kept only: the stand-in plays straight from the url
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected int mCurrentPosition;
    protected int mDuration;
    protected int mBufferedPercent;
    protected GSYStateUiListener mStateUiListener;
    protected GSYVideoProgressListener mProgressListener;
    protected MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null || mCurrentState != CURRENT_STATE_PLAYING) return;
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            int progress = mDuration > 0 ? (int) (mCurrentPosition * 100L / mDuration) : 0;
            setProgressAndTime(progress, mBufferedPercent, mCurrentPosition, mDuration, false);
            postDelayed(this, 500);
        }
    };

    public GSYVideoView(Context context) { this(context, null); }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mCache = cacheWithPlay;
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
        removeCallbacks(mProgressTicker);
        if (state == CURRENT_STATE_PLAYING) post(mProgressTicker);
        if (mStateUiListener != null) mStateUiListener.onStateChanged(state);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressListener != null) mProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
    }

    public void startPlayLogic() {
        release();
        GSYVideoManager.instance().setCurrentPlayer(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mDuration = mp.getDuration();
            GSYVideoManager.instance().setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            mp.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        });
        // Only the percent is recorded here. The buffering state is never entered, whereas GSY's
        // view switches to it while playback stalls to buffer.
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercent = percent);
        mMediaPlayer.setOnCompletionListener(mp -> setStateAndUi(CURRENT_STATE_AUTO_COMPLETE));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setStateAndUi(CURRENT_STATE_ERROR);
            return true;
        });
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentPosition = 0;
        if (mCurrentState != CURRENT_STATE_NORMAL) setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(int position) {
        if (mMediaPlayer != null && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState != CURRENT_STATE_NORMAL) {
            mMediaPlayer.seekTo(position);
            mCurrentPosition = position;
        }
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) { mStateUiListener = listener; }
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) { mProgressListener = listener; }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
