/*
 * Streams one audio file in a title-less window. onStart reads a title and a path from the intent,
 * prepares a MediaPlayer asynchronously and wires the play button and seek bar to it. onStop
 * pauses and releases the player. mPrepared guards play and pause until preparation completes, and
 * the seek bar counts whole seconds while the player counts milliseconds.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.UiHelper;

public class AudioPlayerActivity extends AppCompatActivity {
    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.audio_title)
    TextView mTitle;
    @Bind(R.id.seekbar)
    SeekBar mSeekbar;
    @Bind(R.id.play)
    ImageView mPlay;
    private MediaPlayer mMediaPlayer;
    /**
     * Set in onPrepared and cleared in onStop. Starting or pausing a MediaPlayer before it is
     * prepared is an invalid state, so early clicks show a wait toast instead.
     */
    private boolean mPrepared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_audio_player);
        // Touches outside the window do not close it; the close button is the way out.
        setFinishOnTouchOutside(false);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTerminate();
            }
        });
        //得到intent
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String path = intent.getStringExtra("path");

            try {
                mTitle.setText(title);
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(path);
                // prepareAsync returns at once. The listeners set right after it still apply,
                // because onPrepared arrives later on this thread's looper.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlay.setImageResource(R.mipmap.ic_audio_play);
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The duration in milliseconds is cut to whole seconds for the seek bar's
                        // max, e.g. 185500 ms gives 185. Playback starts as soon as the player is
                        // ready.
                        int s = mp.getDuration() / 1000;
                        mSeekbar.setMax(s);
                        mPrepared = true;
                        mMediaPlayer.start();
                        mPlay.setImageResource(R.mipmap.ic_audio_pause);
                    }
                });
                mPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPrepared) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                                mPlay.setImageResource(R.mipmap.ic_audio_play);
                            } else {
                                mMediaPlayer.start();
                                mPlay.setImageResource(R.mipmap.ic_audio_pause);
                            }
                        } else {
                            UiHelper.toastShort(R.string.hold_on);
                        }
                    }
                });
                mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        //设置播放进度
                        int pos = mp.getCurrentPosition() / 1000;
                        mSeekbar.setProgress(pos);
                    }
                });
                mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek. setProgress from the buffering callback also fires
                        // this listener with fromUser false, which keeps it from seeking to its
                        // own position. Seconds are scaled back to milliseconds.
                        if (fromUser) {
                            mMediaPlayer.seekTo(progress * 1000);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            } catch (Exception ex) {
                // A bad path or player setup error is only printed; the screen stays open without
                // playback.
                ex.printStackTrace();
            }
        } else {
            onTerminate();
        }
    }

    private void onTerminate(){
        finish();
        // Zero animations make the screen close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
        mMediaPlayer.release();
        mPrepared = false;
    }
}
