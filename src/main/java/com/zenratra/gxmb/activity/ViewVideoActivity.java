/*
 * Plays one video chosen by the launching intent and lets the user pause, seek, hide the bars and
 * toggle a favorite. initViews, reached through initView, wires the listeners. It gets a
 * FavoriteModel either straight from the intent's "favorite" extra or by looking up an id in the
 * favorites database, then points the VideoView at its path and starts playback once it is
 * prepared. A handler runnable polls the position every second to refresh the time labels and seek
 * bar, while the seek bar maps user drags back to milliseconds over a fixed range of 10000.
 * Lifecycle callbacks pause playback, stop and restart the poll, and close the database helper.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.TimeUtil;
import com.zenratra.gxmb.utils.UiHelper;

public class ViewVideoActivity extends BaseActivity {
    @Bind(R.id.videoView)
    VideoView mVideoView;

    @Bind(R.id.play)
    ImageView mPlay;

    @Bind(R.id.back)
    View mBack;

    @Bind(R.id.favorite)
    ImageView mFavorite;

    @Bind(R.id.seekbar)
    SeekBar mSeekBar;

    @Bind(R.id.control_bar)
    View mControlBar;

    @Bind(R.id.title_bar)
    View mTitleBar;

    @Bind(R.id.start_time)
    TextView mStartTime;

    @Bind(R.id.end_time)
    TextView mEndTime;

    @Bind(R.id.title)
    TextView mTitle;

    /**
     * Tracks whether the last touch slid the bars out. It starts false, so the first touch hides
     * them.
     */
    private boolean mIsCtrlBarHidden;

    /**
     * Mirrors whether the current model is stored as a favorite. It is set from the database in
     * initViews and flipped only after a successful insert or delete.
     */
    private boolean mIsFavorite;

    Handler mHandler;

    private Runnable mProcessListener;

    private FavoriteModel mFavoriteModel;

    /**
     * Seek bar resolution: progress runs from 0 to 10000, so one step is a ten-thousandth of the
     * duration.
     */
    private static final int SEEKBAR_MAX = 10000;

    /**
     * The four slide animations are built once in initViews and reused by showCtrlBar and
     * hideCtrlBar on every touch.
     */
    TranslateAnimation mCtrlInAnimation;

    TranslateAnimation mCtrlOutAnimation;

    TranslateAnimation mTitleInAnimation;

    TranslateAnimation mTitleOutAnimation;

    protected void initViews() {
        // 设置播放按钮
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap performs: play while paused, pause while
                // playing.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlay.setImageResource(R.mipmap.ic_video_play);
                } else {
                    mVideoView.start();
                    mPlay.setImageResource(R.mipmap.ic_video_pause);
                }
            }
        });

        mSeekBar.setMax(SEEKBAR_MAX);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The poll's own setProgress calls arrive with fromUser
                // false and are ignored, so they do not seek back to where playback already is.
                if (fromUser) {
                    int duration = mVideoView.getDuration();
                    // Maps progress to milliseconds in float, so duration times progress cannot
                    // overflow int. For example, a 120000 ms video at progress 2500 seeks to 30000
                    // ms.
                    int current = (int) (1.0f * duration * progress / SEEKBAR_MAX);
                    mVideoView.seekTo(current);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch flips the bars. Returning false leaves the event unconsumed, so the
                // VideoView still handles it.
                if (mIsCtrlBarHidden) {
                    mIsCtrlBarHidden = false;
                    showCtrlBar();
                } else {
                    mIsCtrlBarHidden = true;
                    hideCtrlBar();
                }
                return false;
            }
        });

        mVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Pins the surface buffer to the view's measured size on each layout pass.
                int width = mVideoView.getMeasuredWidth();
                int height = mVideoView.getMeasuredHeight();
                mVideoView.getHolder().setFixedSize(width, height);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // A model passed whole is used as is. Otherwise the id carried by the intent is looked
            // up among the stored video favorites.
            mFavoriteModel = (FavoriteModel) intent.getSerializableExtra("favorite");
            if (mFavoriteModel == null) {
                int id = AppUtil.getIdFromIntent(intent);
                if (id != -1) {
                    mFavoriteModel = DbFavoriteHelper.getInstance(ViewVideoActivity.this)
                            .query(null, "id = ? and model = ?"
                                    , new String[]{String.valueOf(id), AppUtil.MODEL_VIDEO});
                    // With no matching row, or no id, setup ends here: the video is never loaded
                    // and mHandler stays null, which onStop and onRestart check for.
                    if (mFavoriteModel == null) {
                        return;
                    }
                    mFavoriteModel.model = AppUtil.MODEL_VIDEO;
                } else {
                    return;
                }
            }
            String title = mFavoriteModel.title;
            String url = mFavoriteModel.path;
            // An id of 0 hides the favorite button. The favorite lookup further down still runs
            // with that id.
            if (mFavoriteModel.id == 0) {
                mFavorite.setVisibility(View.INVISIBLE);
            }
            Uri uri = Uri.parse(url);
            if (title != null) {
                mTitle.setText(title);
            }
            mVideoView.setVideoURI(uri);
            // Playback begins only once the media is prepared, and the icon switches to pause to
            // match.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideoView.start();
                    mPlay.setImageResource(R.mipmap.ic_video_pause);
                }
            });
        } else {
            // With no intent, only a toast is shown and setup carries on.
            UiHelper.toastShort(R.string.error_on_video);
        }

        mHandler = new Handler();
        // Polls once a second. It refreshes both time labels in whole seconds and the seek bar
        // from position / duration, then reposts itself until onStop removes it; onRestart posts it
        // again.
        mProcessListener = new Runnable() {
            @Override
            public void run() {
                int currentTime = mVideoView.getCurrentPosition();
                int max = mVideoView.getDuration();
                mEndTime.setText(TimeUtil.getTimeString(max / 1000));
                mStartTime.setText(TimeUtil.getTimeString(currentTime / 1000));
                // updateSeekBar scales the ratio to the 0..10000 range. For example, 30000 of
                // 120000 ms gives 0.25 and progress 2500.
                updateSeekBar((float) currentTime / max);
                mHandler.postDelayed(mProcessListener, 1000);
            }
        };
        mHandler.post(mProcessListener);


        // The control bar slides in from one of its own heights below to zero offset, and the out
        // animation reverses this. fillAfter keeps the end position after each 300 ms run, so a
        // hidden bar stays off its place.
        mCtrlInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mCtrlInAnimation.setFillAfter(true);
        mCtrlInAnimation.setDuration(300);

        mCtrlOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mCtrlOutAnimation.setFillAfter(true);
        mCtrlOutAnimation.setDuration(300);

        // The title bar mirrors the control bar upward: it enters from one height above and leaves
        // by the same distance.
        mTitleInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mTitleInAnimation.setFillAfter(true);
        mTitleInAnimation.setDuration(300);
        mTitleOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mTitleOutAnimation.setFillAfter(true);
        mTitleOutAnimation.setDuration(300);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewVideoActivity.this.onTerminate();
            }
        });

        // 处理收藏按钮
        mIsFavorite = DbFavoriteHelper.getInstance(ViewVideoActivity.this).isFavorite("video", mFavoriteModel.id);
        if (mIsFavorite) {
            mFavorite.setImageResource(R.mipmap.ic_favorite_true);
        } else {
            mFavorite.setImageResource(R.mipmap.ic_favorite_false);
        }
        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and flag flip only when the delete or insert succeeded. The toast
                // reports the outcome.
                if (mIsFavorite) {
                    int result = DbFavoriteHelper.getInstance(ViewVideoActivity.this).deleteFavorite(mFavoriteModel);
                    // A positive count of deleted rows counts as success.
                    if (result > 0) {
                        mFavorite.setImageResource(R.mipmap.ic_favorite_false);
                        mIsFavorite = false;
                        UiHelper.toastShort(R.string.favorite_del_success);
                    } else {
                        UiHelper.toastShort(R.string.favorite_del_failed);
                    }
                } else {
                    long result = DbFavoriteHelper.getInstance(ViewVideoActivity.this).insertFavorite(mFavoriteModel);
                    if (result > 0) {
                        mIsFavorite = true;
                        mFavorite.setImageResource(R.mipmap.ic_favorite_true);
                        UiHelper.toastShort(R.string.favorite_add_success);
                    } else {
                        UiHelper.toastShort(R.string.favorite_add_failed);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_view_video;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_video);
    }

    private void hideCtrlBar() {
        // clearAnimation cancels a slide that is still running, so rapid touches restart from the
        // new animation instead of finishing the old one first.
        mControlBar.clearAnimation();
        mControlBar.startAnimation(mCtrlOutAnimation);
        mTitleBar.clearAnimation();
        mTitleBar.startAnimation(mTitleOutAnimation);
    }

    private void showCtrlBar() {
        mControlBar.clearAnimation();
        mControlBar.startAnimation(mCtrlInAnimation);
        mTitleBar.clearAnimation();
        mTitleBar.startAnimation(mTitleInAnimation);
    }

    public void updateSeekBar(float percent) {
        // When position and duration are both 0, the ratio is NaN and the int cast yields progress
        // 0.
        int progress = (int) (percent * SEEKBAR_MAX);
        mSeekBar.setProgress(progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses a playing video and resets the icon to play, so the button
        // stays in step with the player.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlay.setImageResource(R.mipmap.ic_video_play);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the progress poll; it starts again when the screen comes back.
        if (mHandler != null) {
            mHandler.post(mProcessListener);
        }
    }

    @Override
    protected void onStop() {
        // initViews may return before the handler is created
        if (mHandler != null) {
            mHandler.removeCallbacks(mProcessListener);
        }
        // The shared favorites helper is closed on each stop, after the poll has been cancelled.
        DbFavoriteHelper.getInstance(this).close();
        super.onStop();
    }
}
