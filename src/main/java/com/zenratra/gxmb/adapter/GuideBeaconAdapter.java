/*
 * Lists exhibits for nearby beacons and Wi-Fi devices, gathered from two sources: beacon sightings
 * from IbeaconManager, and Wi-Fi devices from WifiUtil whose MAC addresses become major/minor
 * pairs under a fixed UUID. Each source drops keys that are already listed, already in a request
 * or blacklisted, and posts the rest to GuideService.queryBeacon. Returned exhibits go to the top
 * of mData, keys the server left out are blacklisted, and the request marks are then cleared.
 * onStart registers both sources and creates the AudioManager that rows need, and onStop undoes
 * this and empties the lists. Rows show a cover, a title, a signal icon and, for exhibits with
 * audio, controls for one shared MediaPlayer.
 */
package com.zenratra.gxmb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.BeaconPostModel;
import com.zenratra.gxmb.model.BeaconQueryModel;
import com.zenratra.gxmb.model.GuideBeaconModel;
import com.zenratra.gxmb.model.WifiExhibitsModel;
import com.zenratra.gxmb.model.WifiLocModel;
import com.zenratra.gxmb.net.GuideService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.IBeaconUtil;
import com.zenratra.gxmb.utils.IbeaconManager;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.ViewHolderUtil;
import com.zenratra.gxmb.utils.WifiUtil;
import com.midarel.beacon.kit.Beacon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GuideBeaconAdapter extends BaseAdapter implements IbeaconManager.BeaconObserver {

    /**
     * Proximity UUID given to every beacon built from Wi-Fi data; getKey also starts each Wi-Fi
     * key with it.
     */
    private static final String WX_UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    /**
     * Told the row count after data changes; it may be null, and every call site checks for that.
     */
    DataListener mDataListener;

    public void setDataListener(DataListener dataListener) {
        mDataListener = dataListener;
    }

    ArrayList<GuideBeaconModel> mData;
    Activity mContext;
    GuideService mService;
    /**
     * Keys currently posted to queryBeacon, so repeated sightings don't start a second request for
     * the same key.
     */
    ArrayList<String> mUuidInRequest;
    /**
     * Last accuracy the beacon library reported for each key. It is written for every sighted
     * beacon, listed or not, and getView reads it for the signal icon.
     */
    HashMap<String, Double> mDistance;
    /**
     * Created in onStart and set to null in onStop; getView and onGoneBeacon dereference it, so
     * they expect onStart to have run.
     */
    AudioManager mAudioManager;
    /**
     * Becomes true the first time onNewWifiData posts a query; nothing shown sets it back to
     * false.
     */
    private boolean mHasPosted;

    public GuideBeaconAdapter(Activity context) {
        mContext = context;
        mData = new ArrayList<>();
        mUuidInRequest = new ArrayList<>();
        mBlackList = new ArrayList<>();
        // mBlackList is declared further down but must be created here, because both update paths
        // call contains on it from their first event.
        mService = NetUtil.getInstance().create(GuideService.class);
        mDistance = new HashMap<>();
    }

    /**
     * Replaces the Wi-Fi exhibits with those for coordinate id cid. Rows without a uuid are
     * dropped first, then the response is fetched on a new thread and delivered on the main
     * thread.
     */
    private void getExhibitsById(int cid) {
        removeAllWifiExhibit();
        mService.getExhibitsByCoordinateId(cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WifiExhibitsModel>() {
                    @Override
                    public void call(WifiExhibitsModel wifiExhibitsModel) {
                        // Only a 200 code with at least one result changes the list; errors are
                        // just printed.
                        if (wifiExhibitsModel.getCode() == 200 && wifiExhibitsModel.getResult().size() > 0) {
                            ArrayList<GuideBeaconModel> newData = new ArrayList<GuideBeaconModel>();
                            for (WifiExhibitsModel.ResultEntity item : wifiExhibitsModel.getResult()
                                    ) {
                                int id = item.getId();
                                // 如果与已有数据item的id不相同, 就插入adapter
                                if (!isInDataList(id)) {
                                    GuideBeaconModel model = convertModel(item);
                                    newData.add(model);
                                }
                            }
                            // Refreshes only when something new arrived; e.g. a response of 5
                            // exhibits, 3 of them already listed, adds the other 2.
                            if (newData.size() > 0) {
                                addData(newData);
                                notifyDataSetChanged();
                            }
                        }
                    }

                    // Builds a row with id, digest, title and image but no uuid, which is how
                    // removeAllWifiExhibit later recognises it.
                    private GuideBeaconModel convertModel(WifiExhibitsModel.ResultEntity item) {
                        GuideBeaconModel model = new GuideBeaconModel();
                        int id = item.getId();
                        String digest = item.getDigest();
                        String title = item.getName();
                        String cover_thumb_url = item.getCover_thumb_url();
                        model.setId(id);
                        model.setDigest(digest);
                        model.setTitle(title);
                        model.setImage(cover_thumb_url);
                        return model;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Inserts at index 0, so the newest results sit at the top in server order. Through
     * runOnUiThread the insert happens at once when called on the UI thread, as both query
     * callbacks are, so a getCount right after already includes the new rows; from another thread
     * it is queued.
     */
    private synchronized void addData(final List<GuideBeaconModel> newData) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A string literal is interned, so every block in this class that locks "en-US"
                // shares one monitor.
                synchronized ("en-US") {
                    mData.addAll(0, newData);
                }
            }
        });
    }

    /**
     * Rows with a null uuid are the Wi-Fi exhibits. They are collected first and removed with one
     * removeAll, because removing inside the for-each would throw ConcurrentModificationException.
     */
    private void removeAllWifiExhibit() {
        synchronized ("en-US") {
            ArrayList<GuideBeaconModel> wifiData = new ArrayList<GuideBeaconModel>();
            for (GuideBeaconModel item :
                    mData) {
                if (item.getUuid() == null) {
                    wifiData.add(item);
                }
            }
            if (wifiData.size() > 0) {
                mData.removeAll(wifiData);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed exhibit id, not the model.
        return mData.get(position).getId();
    }

    @Override
    public long getItemId(final int position) {
        // The exhibit id doubles as the row id, and the row click casts it back to int to open the
        // exhibit.
        return mData.get(position).getId();
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        final View finalConvertView;
        GuideBeaconModel item = mData.get(position);
        final String audio = item.getAudio();
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given. A recycled view keeps its
            // old listeners, icons and visibility, which is why both branches of each check below
            // set them.
            finalConvertView = LayoutInflater.from(mContext).inflate(R.layout.item_beacon_guide, parent, false);
        } else {
            finalConvertView = convertView;
        }
        ImageView image = ViewHolderUtil.getView(finalConvertView, R.id.image);
        TextView title = ViewHolderUtil.getView(finalConvertView, R.id.title);
        final ImageView strength = ViewHolderUtil.getView(finalConvertView, R.id.strength_indicator);
        final SeekBar seekBar = ViewHolderUtil.getView(finalConvertView, R.id.seekbar);
        final ImageView icon = ViewHolderUtil.getView(finalConvertView, R.id.audio_icon);
        String uuid = item.getUuid();

        String titleString = item.getTitle();
        String cover_thumb_url = item.getCover_thumb_url();
        title.setText(titleString);
        GlideUtil.loadImage(mContext, cover_thumb_url, image);
        // The estimated distance from getAccuracy. Above 3 shows the bad icon, and a beacon with
        // no sighting yet shows the good one.
        Double distance = mDistance.get(IBeaconUtil.getBeaconKey(uuid, String.valueOf(item.getMajor()), String.valueOf(item.getMinor())));
        if (distance != null && distance > 3) {
            strength.setImageResource(R.mipmap.ic_signal_bad);
        } else {
            strength.setImageResource(R.mipmap.ic_signal_good);
        }
        // Rows with audio get a play toggle on the cover. Rows without have the listener cleared
        // and the controls hidden, since a recycled view may still carry another row's listener.
        if (audio != null) {
            icon.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClick stops playback if this audio is the current one, otherwise starts it
                    // in this row.
                    mAudioManager.onClick(finalConvertView, audio);
                }
            });
        } else {
            image.setOnClickListener(null);
            image.setClickable(false);
            icon.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
        }
        finalConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id at the bound position from mData when tapped, not when bound.
                int id = (int) getItemId(position);
                Intent intent = AppUtil.createGxmbIntent(AppUtil.EXHIBIT, id);
                // createGxmbIntent may return null, and then the tap does nothing.
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        // Non-null only while the player is actually playing, so a row whose audio is still
        // preparing or is paused is drawn as stopped.
        String playingUrl = mAudioManager.getPlayingUrl();
        if (playingUrl != null && playingUrl.equals(item.getAudio())) {
            seekBar.setEnabled(true);
            icon.setImageResource(R.mipmap.ic_audio_stop);
            // The row view may be a recycled one, so the AudioManager is pointed at it; its player
            // callbacks then update the view now showing the playing item.
            mAudioManager.updateListener(finalConvertView);
        } else {
            seekBar.setEnabled(false);
            // Reset so a recycled view does not show another item's progress.
            seekBar.setProgress(0);
            icon.setImageResource(R.mipmap.ic_audio_start);
        }
        return finalConvertView;
    }

    /**
     * Must run before the list is drawn. It registers the Wi-Fi coordinate listener and this
     * adapter as beacon observer, reports the current count, starts Wi-Fi listening only when
     * checkWifiState allows it, and creates the AudioManager.
     */
    public void onStart() {
        WifiUtil.getInstance(mContext).setCoordinateListener(new WifiUtil.CoordinateListener() {
            @Override
            public void onNewCoordinateId(List<WifiLocModel.RecentDeviceListEntity> data) {
                onNewWifiData(data);
            }
        });
        IbeaconManager.getInstance().addBeaconObserver(this);
        if (mDataListener != null) {
            mDataListener.dataChanged(getCount());
        }
        if (WifiUtil.checkWifiState(mContext)) {
            WifiUtil.getInstance(mContext).startListen();
        }
        mAudioManager = new AudioManager();
    }

    /**
     * Every key posted by onNewWifiData, joined with no separator; only that method changes it, so
     * it keeps growing across onStop and onStart.
     */
    private String keys = "";

    public String getKeys() {
        return keys;
    }

    public boolean getHasPosted() {
        return mHasPosted;
    }

    /**
     * Each device MAC is mapped to a major and minor and keyed under WX_UUID. The keys are
     * filtered like beacon sightings, and the new ones are sent together in one queryBeacon call.
     * E.g. three devices, one already listed and one blacklisted, post a model with a single
     * beacon.
     */
    private void onNewWifiData(List<WifiLocModel.RecentDeviceListEntity> data) {
        BeaconPostModel model = null;
        for (WifiLocModel.RecentDeviceListEntity item :
                data) {
            String mac = item.getMac();
            int major = WifiUtil.getMajor(mac);
            int minor = WifiUtil.getMinor(mac);
            String key = getKey(major, minor);
            if (!mUuidInRequest.contains(key) && !isInDataList(key) && !mBlackList.contains(key)) {
                // The model is created lazily, so a batch with nothing new sends no request.
                if (model == null) {
                    model = new BeaconPostModel();
                }
                model.addBeacon(new BeaconPostModel.Beacon(WX_UUID, major, minor));
                // Marked before the request, so a Wi-Fi update that arrives while this one is
                // pending skips the same key.
                mUuidInRequest.add(key);
                keys += key;
            }
        }
        if (model != null && model.getBeacons().size() > 0) {
            mHasPosted = true;
            final BeaconPostModel finalModel = model;
            // The call runs on a new thread and both callbacks run on the main thread, so mData
            // and the key lists are touched there.
            mService.queryBeacon(model)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<BeaconQueryModel>() {
                                   @Override
                                   public void call(BeaconQueryModel beaconQueryModel) {
                                       // A null response, a non-200 code or an empty result adds
                                       // nothing, but the blacklist and request cleanup below
                                       // still run.
                                       if (beaconQueryModel != null && beaconQueryModel.getCode() == 200 && beaconQueryModel.getResult().size() > 0) {
                                           addData(beaconQueryModel.getResult());
                                           if (mDataListener != null) {
                                               mDataListener.dataChanged(getCount());
                                           }
                                           LogHelper.logi("query from net");
                                           // notifyData posts a refresh, which reports the count
                                           // once more through the overridden
                                           // notifyDataSetChanged.
                                           notifyData();
                                           for (BeaconPostModel.Beacon beacon :
                                                   finalModel.getBeacons()) {
                                               // Each key already has one copy from the loop above.
                                               // Adding a second one here means finishRequest
                                               // removes only one, and the key stays marked. On
                                               // error there is one copy, it is removed, and the
                                               // key can be queried again.
                                               mUuidInRequest.add(0, IBeaconUtil.getBeaconKey(beacon));
                                           }
                                       }
                                       // Keys that were posted but are absent from the response
                                       // are blacklisted and skipped by both paths until onStop; a
                                       // null response blacklists nothing.
                                       addBlackList(beaconQueryModel, finalModel);
                                       finishRequest(finalModel);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure nothing is blacklisted, so once finishRequest
                                    // unmarks the keys they are queried again at the next update.
                                    throwable.printStackTrace();
                                    finishRequest(finalModel);
                                }
                            }
                    );
        }
    }

    private String getKey(int major, int minor) {
        // Keys have the form UUID.major.minor; e.g. major 10 and minor 3 give WX_UUID + ".10.3".
        return WX_UUID + "." + String.valueOf(major) + "." + String.valueOf(minor);
    }

    /**
     * Undoes onStart and empties the rows, in-flight keys and blacklist, so after the next onStart
     * every nearby key is queried afresh; mDistance, keys and mHasPosted are left as they are.
     */
    public void onStop() {
        synchronized ("en-US") {
            IbeaconManager.getInstance().removeBeaconObserver(this);
            mData.clear();
            mUuidInRequest.clear();
            mBlackList.clear();
            WifiUtil.getInstance(mContext).stopListen();
            // After this, getView and onGoneBeacon need a new onStart before they run again.
            mAudioManager.onStop();
            mAudioManager = null;
        }
    }

    @Override
    public void onNewBeacon(Beacon beacon) {

    }

    @Override
    public void onUpdateBeacon(ArrayList<Beacon> data) {
        LogHelper.logi("Thread:" + Thread.currentThread());
        BeaconPostModel model = null;
        /*
        计算beacon的uuid是否在表内. uuid在请求队列中,或者在明天队列中,或者在黑名单 就不加入请求对例
         */
        for (Beacon item : data
                ) {
            /*
            打印rssi
             */
            LogHelper.logi("rssi" + item.getAccuracy());
            String uuid = item.getProximityUUID();
            // Recorded before the filter, so rows already listed keep a current signal icon at the
            // next refresh.
            mDistance.put(IBeaconUtil.getBeaconKey(item), item.getAccuracy());
            String key = IBeaconUtil.getBeaconKey(item);
            // E.g. a batch of four beacons with two already listed posts only the other two.
            if (!mUuidInRequest.contains(key) && !isInDataList(key) && !mBlackList.contains(key)) {
                if (model == null) {
                    model = new BeaconPostModel();
                }
                model.addBeacon(new BeaconPostModel.Beacon(uuid, item.getMajor(), item.getMinor()));
                // Marked before the request. See onNewWifiData for how the copies balance out after
                // the response.
                mUuidInRequest.add(key);
            }
        }
        /*
        如果将要请求的队列不为空,就发起请求
         */
        if (model != null && model.getBeacons().size() > 0) {
            final BeaconPostModel finalModel = model;
            mService.queryBeacon(model)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<BeaconQueryModel>() {
                                   @Override
                                   public void call(BeaconQueryModel beaconQueryModel) {
                                       // Same response handling as in onNewWifiData.
                                       if (beaconQueryModel != null && beaconQueryModel.getCode() == 200 && beaconQueryModel.getResult().size() > 0) {
                                           addData(beaconQueryModel.getResult());
                                           if (mDataListener != null) {
                                               mDataListener.dataChanged(getCount());
                                           }
                                           LogHelper.logi("query from net");
                                           notifyData();
                                           for (BeaconPostModel.Beacon beacon :
                                                   finalModel.getBeacons()) {
                                               mUuidInRequest.add(0, IBeaconUtil.getBeaconKey(beacon));
                                           }
                                       }
                                       addBlackList(beaconQueryModel, finalModel);
                                       finishRequest(finalModel);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    finishRequest(finalModel);
                                }
                            }
                    );
        }
    }

    /**
     * Removes the first row whose key matches the departed beacon, and stops its audio if that
     * audio is playing.
     */
    @Override
    public void onGoneBeacon(Beacon beacon) {
        if (beacon != null) {
            synchronized ("en-US") {
                for (GuideBeaconModel item : mData
                        ) {
                    if (IBeaconUtil.getBeaconKey(item).equals(IBeaconUtil.getBeaconKey(beacon))) {
                        // Drops one in-flight copy of the key. A successful query leaves one copy
                        // behind, so removing it here frees the key, and the beacon is queried
                        // again if it reappears.
                        mUuidInRequest.remove(IBeaconUtil.getBeaconKey(item));
                        String audio = item.getAudio();
                        mAudioManager.stopAudio(audio);
                        removeData(item);
                        // Stopping here also matters because runOnUiThread runs removeData at once
                        // on the UI thread, and continuing the for-each over a changed mData would
                        // throw ConcurrentModificationException.
                        break;
                    }
                }
                // From the UI thread this count already excludes the removed row; from another
                // thread the removal may still be queued, and removeData reports the count again
                // when it runs.
                if (mDataListener != null) {
                    mDataListener.dataChanged(getCount());
                }
            }
        }
    }

    /**
     * Removes the model by equals through a post to the UI thread, then refreshes.
     */
    public void removeData(final GuideBeaconModel item) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.remove(item);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Every refresh also reports the row count, so the listener learns of changes made by any path
     * that refreshes.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mDataListener != null) {
            mDataListener.dataChanged(getCount());
        }
    }

    /**
     * 检验beacon key是否在data表里
     */
    private boolean isInDataList(String key) {
        // A linear scan over all rows, run once per sighted key on every update.
        boolean isInList = false;
        for (GuideBeaconModel item : mData) {
            if (key.equals(IBeaconUtil.getBeaconKey(item))) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * 检验id是否在data表里
     */
    private boolean isInDataList(int id) {
        boolean isInList = false;
        for (GuideBeaconModel item : mData) {
            if (id == item.getId()) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * Posts the refresh to the UI thread, so any thread may request it.
     */
    private void notifyData() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Keys the server returned nothing for, newest first; only onStop empties it.
     */
    ArrayList<String> mBlackList;

    private void addBlackList(BeaconQueryModel beaconQueryModel, BeaconPostModel finalModel) {
        if (beaconQueryModel == null || finalModel == null) return;
        // Compares key strings; e.g. posting keys A and B and getting back only A blacklists B.
        ArrayList<String> resultUuids = beaconQueryModel.getKeys();
        ArrayList<String> queryUuids = finalModel.getKeys();
        for (String queryUuid :
                queryUuids) {
            if (!resultUuids.contains(queryUuid)) {
                mBlackList.add(0, queryUuid);
            }
        }
    }

    /**
     * Removes one occurrence of each posted key, since ArrayList.remove(Object) drops only the
     * first match.
     */
    private void finishRequest(BeaconPostModel finalModel) {
        for (BeaconPostModel.Beacon item
                : finalModel.getBeacons()
                ) {
            mUuidInRequest.remove(IBeaconUtil.getBeaconKey(item));
        }
    }

    /**
     * Receives the current row count from the query callbacks, onStart, onGoneBeacon and every
     * notifyDataSetChanged.
     */
    public interface DataListener {
        void dataChanged(int count);

    }

    /**
     * Plays exhibit audio through one MediaPlayer shared by all rows. mPreView is the row whose
     * icon and seek bar mirror playback, and mPlayingUrl is the audio it was started with.
     */
    class AudioManager {
        MediaPlayer mMediaPlayer;
        private View mPreView;

        private String mPlayingUrl;

        boolean mPrepared;

        /**
         * Resets the previous row's controls, frees any old player and prepares a new one
         * asynchronously; playback begins in onPrepared, not here.
         */
        public void play(View itemView, String audio) {
            if (mPreView != null) {
                stopAudio(mPreView);
                mPreView = null;
            }
            mPlayingUrl = audio;
            mPreView = itemView;
            // An old player is stopped only if it is playing but is released either way, so paused
            // or preparing players are freed too.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();

                }
                mMediaPlayer.release();


            }
            mPrepared = false;
            // Looked up after mPreView is set, so the bar belongs to the newly tapped row.
            final SeekBar seekbar = (SeekBar) mPreView.findViewById(R.id.seekbar);
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(audio);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mPreView != null) {
                            final ImageView icon = (ImageView) mPreView.findViewById(R.id.audio_icon);
                            final SeekBar seekbar = (SeekBar) mPreView.findViewById(R.id.seekbar);
                            icon.setImageResource(R.mipmap.ic_audio_start);
                            seekbar.setProgress(0);
                            seekbar.setEnabled(false);
                            mPlayingUrl = null;
                        }

                    }
                });
                seekbar.setEnabled(true);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mPreView != null) {
                            final ImageView icon = (ImageView) mPreView.findViewById(R.id.audio_icon);
                            final SeekBar seekbar = (SeekBar) mPreView.findViewById(R.id.seekbar);
                            // The bar counts seconds, so a 95,400 ms track gives max 95.
                            seekbar.setMax(mp.getDuration() / 1000);
                            icon.setImageResource(R.mipmap.ic_audio_start);
                            seekbar.setProgress(0);
                            mPrepared = true;
                            // Playback starts only once the source is prepared, and the icon
                            // switches to stop after that.
                            mMediaPlayer.start();
                            icon.setImageResource(R.mipmap.ic_audio_stop);
                        }

                    }
                });
                mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // The position is converted to seconds to match the bar, so 12,345 ms
                        // becomes 12.
                        int current = mp.getCurrentPosition();
                        int seconds = current / 1000;
                        if (mPreView != null) {
                            final SeekBar seekbar = (SeekBar) mPreView.findViewById(R.id.seekbar);
                            // At 100 percent buffered, a player no longer playing has its bar
                            // reset and disabled.
                            if (percent == 100 && !mp.isPlaying()) {
                                seekbar.setProgress(0);
                                seekbar.setEnabled(false);
                            } else {
                                seekbar.setProgress(seconds);
                            }
                        }

                    }
                });
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // Progress is in seconds and seekTo takes milliseconds, so 30 seeks to
                            // 30000.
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
            } catch (IOException e) {
                // setDataSource failed, so the user gets a toast; the new, unprepared player stays
                // in mMediaPlayer until the next play or onStop.
                e.printStackTrace();
                UiHelper.toastShort(R.string.error_on_audio);
            }
        }


        /**
         * Used when the same audio is tapped again. The player is stopped and released only if it
         * is playing, but the URL is cleared and the row's controls are reset regardless, so the
         * next tap calls play.
         */
        private void stopAudio(View itemView) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mPlayingUrl = null;
            final ImageView icon = (ImageView) itemView.findViewById(R.id.audio_icon);
            icon.setImageResource(R.mipmap.ic_audio_start);
            SeekBar seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            seekBar.setEnabled(false);
        }

        /**
         * Pause and resume replace the cover's click listener with each other, so successive taps
         * toggle.
         */
        private void pauseAudio(final View itemView) {
            final ImageView icon = (ImageView) itemView.findViewById(R.id.audio_icon);
            final ImageView image = (ImageView) itemView.findViewById(R.id.image);
            SeekBar seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            icon.setImageResource(R.mipmap.ic_audio_start);
            seekBar.setEnabled(false);
            mMediaPlayer.pause();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resumeAudio(itemView);
                }
            });
        }

        private void resumeAudio(final View itemView) {
            final ImageView icon = (ImageView) itemView.findViewById(R.id.audio_icon);
            final ImageView image = (ImageView) itemView.findViewById(R.id.image);
            SeekBar seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            icon.setImageResource(R.mipmap.ic_audio_stop);
            seekBar.setEnabled(true);
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pauseAudio(itemView);
                }
            });
        }

        /**
         * Stops only when this audio is the one started and it is playing; row views are left
         * untouched, since the caller removes the row.
         */
        public void stopAudio(String audio) {
            if (audio != null && audio.equals(mPlayingUrl)) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mPlayingUrl = null;
                }
            }
        }

        /**
         * Stops the player if it is playing, then resets and releases it.
         */
        public void onStop() {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mPlayingUrl = null;
            }
        }

        public String getPlayingUrl() {
            return mMediaPlayer != null && mMediaPlayer.isPlaying() ? mPlayingUrl : null;
        }

        /**
         * Toggles by URL: the same audio stops and any other starts in this row; a null audio does
         * nothing.
         */
        public void onClick(View itemView, String audio) {
            if (audio != null) {
                if (audio.equals(mPlayingUrl)) {
                    stopAudio(itemView);
                } else {
                    play(itemView, audio);
                }
            }
        }

        /**
         * Only changes the target row; the player callbacks look their views up through mPreView,
         * so they follow it.
         */
        public void updateListener(View view) {
            mPreView = view;


        }
    }
}
