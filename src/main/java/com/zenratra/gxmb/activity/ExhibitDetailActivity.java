/*
 * Shows one exhibit whose id comes from the launching intent. initViews sets up the toolbar, web
 * view and favorite checkbox, then starts two independent requests whose results arrive on the
 * main thread. setData fills the header, title, HTML detail, share content and favorite record,
 * and may put the exhibit's own audio at the front of the strip. setResourceData splits the
 * resource list into a horizontal audio/video strip and a 3D model list. Both paths feed one
 * AudioAdapter through onNewAudioData, which creates it on first use and adds to it afterwards, so
 * either response may come first.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.ExhibitModel;
import com.zenratra.gxmb.model.ExhibitResourceModel;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.net.GuideService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.ShareUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.ViewHolderUtil;
import com.zenratra.gxmb.widget.HorizontalListView;
import com.zenratra.gxmb.widget.LinearListView;
import com.zenratra.view3d.UnityPlayerActivity;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExhibitDetailActivity extends ToolbarActivity {
    /**
     * Exhibit id from the intent; it is the request id, the key for the favorite lookup and the id
     * stored in the favorite record.
     */
    int
            mId;
    @Bind(R.id.header)
    ImageView
            mHeader;
    @Bind(R.id.detail_title)
    TextView
            mTvTitle;
    @Bind(R.id.detail)
    WebView
            mDetail;
    @Bind(R.id.favorite)
    CheckBox
            mFavorite;
    @Bind(R.id.audio_layer)
    View
            mAudioLayer;
    @Bind(R.id.layer_3d)
    View
            mModelLayer;
    @Bind(R.id.audio_list)
    HorizontalListView
            mAudioList;
    @Bind(R.id.model_list)
    LinearListView
            mModelList;

    /**
     * Created in initViews; both detail and resource requests go through it.
     */
    GuideService
            mService;
    /**
     * Null until audio data first arrives from either response; onNewAudioData uses that null to
     * choose between creating the adapter and adding to it.
     */
    private AudioAdapter
            mAudioAdapter;
    /**
     * Built at the end of setData; while it is null the checkbox listener refuses toggles.
     */
    private FavoriteModel
            mFavorModel;
    /**
     * Null until setData runs, during which time shareData shows a toast instead of the share
     * window.
     */
    private ShareContent
            mShareModel;

    @Override
    public int getLayout() {
        return R.layout.activity_exhibit_detail;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitleString(getString(R.string.title_exhibit_detail));
        mId = AppUtil.getIdFromIntent(getIntent());
        mService = NetUtil.getInstance().create(GuideService.class);
        mToolbar.setRightIconNormalResource(R.mipmap.ic_share);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);
        // The right toolbar icon opens sharing for the loaded exhibit.
        mToolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareData();
            }
        });
        // A transparent background lets the layout behind show through the HTML.
        mDetail.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mDetail.setLongClickable(false);

        mDetail.setFocusable(false);

        // Returning true marks the long press as handled, so together with the non-focusable,
        // non-long-clickable settings the web view's own long-press handling does not run.
        mDetail.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // 从数据库取数据
        if (DbFavoriteHelper.getInstance(ExhibitDetailActivity.this).isFavorite(AppUtil.EXHIBIT, mId)) {
            mFavorite.setChecked(true);
        } else {
            mFavorite.setChecked(false);
        }

        // The listener is attached only after the stored state has been applied, so restoring the
        // checkbox does not write to the database.
        mFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // mFavorModel stays null until setData has run, so a toggle before the detail
                // loads is undone.
                if (mFavorModel == null) {
                    compoundButton.setChecked(!isChecked);
                    UiHelper.toastShort(R.string.hold_on);
                } else if (isChecked) {
                    // 添加到收藏
                    addFavorite();
                } else {
                    // 取消收藏
                    deleteFavorite();
                }
            }
        });

        // subscribeOn runs the request on a new thread and observeOn delivers the result to the
        // main thread, where setData may touch views.
        Subscription subscription = mService
                .getExhibitById(String.valueOf(mId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExhibitModel>() {
                    @Override
                    public void call(ExhibitModel exhibitModel) {
                        setData(exhibitModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_data);
                    }
                });
        mCompositeSubscription.add(subscription);


        subscription = mService.getExhibitResource(mId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExhibitResourceModel>() {
                    @Override
                    public void call(ExhibitResourceModel exhibitModel) {
                        // Only code 200 fills the lists; any other code leaves both layers as the
                        // layout set them.
                        if (exhibitModel.getCode() == 200) {
                            setResourceData(exhibitModel);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On a failed resource request both the audio and model sections are
                        // hidden.
                        mAudioLayer.setVisibility(View.GONE);
                        mModelLayer.setVisibility(View.GONE);
                    }
                });
        mCompositeSubscription.add(subscription);
        mAudioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mAudioAdapter, the adapter that onNewAudioData set on this
                // strip.
                ExhibitResourceModel.ResultEntity entity = (ExhibitResourceModel.ResultEntity) mAudioAdapter.getItem(position);
                String path = entity.getPath();//资源播放地址
                String title = entity.getTitle();
                String image = entity.getCover_middle_url();
                FavoriteModel model = new FavoriteModel();
                model.id = entity.getId();
                model.title = title;
                model.image = image;
                model.path = path;
                int type = entity.getType();
                // Type 2 opens the audio player with the title and path as extras. TYPE_VIDEO
                // opens the video screen with the whole record tagged MODEL_VIDEO. Any other type
                // does nothing, and only the video case passes the built model on.
                if (type == 2) {
                    Intent intent = new Intent(ExhibitDetailActivity.this, AudioPlayerActivity.class);
                    intent.putExtra("title", model.title);
                    intent.putExtra("path", path);
                    startActivity(intent);
                } else if (type == ExhibitResourceModel.TYPE_VIDEO) {
                    Intent intent = new Intent(ExhibitDetailActivity.this, ViewVideoActivity.class);
                    model.model = AppUtil.MODEL_VIDEO;
                    intent.putExtra("favorite", model);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sorts resources by type: 2 and TYPE_VIDEO go to the audio strip, TYPE_MODEL to the model
     * list, and other types are dropped. For example, types [2, TYPE_MODEL, TYPE_VIDEO] give
     * audios the first and third entries and models the second.
     */
    private void setResourceData(ExhibitResourceModel exhibitModel) {
        List<ExhibitResourceModel.ResultEntity> results = exhibitModel.getResult();
        List<ExhibitResourceModel.ResultEntity> audios = new ArrayList<>();
        List<ExhibitResourceModel.ResultEntity> models = new ArrayList<>();
        for (ExhibitResourceModel.ResultEntity entity : results) {
            if (entity.getType() == 2 || entity.getType() == ExhibitResourceModel.TYPE_VIDEO) {
                audios.add(entity);
            } else if (entity.getType() == ExhibitResourceModel.TYPE_MODEL) {
                models.add(entity);
            }
        }

        // An empty model list hides the model section; otherwise it is shown with a fresh adapter.
        if (models.size() == 0) {
            mModelLayer.setVisibility(View.GONE);
        } else {
            mModelLayer.setVisibility(View.VISIBLE);
            final ModelAdapter adapter = new ModelAdapter(models);
            mModelList.setAdapter(adapter);
            // The listener uses this adapter's items and opens UnityPlayerActivity with the path
            // under both "url" and "path", plus the title, id and cover.
            mModelList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView linearListView, int index) {
                    ExhibitResourceModel.ResultEntity entity = (ExhibitResourceModel.ResultEntity) adapter.getItem(index);
                    String title = entity.getTitle();
                    String path = entity.getPath();//资源播放地址
                    Intent intent = new Intent(ExhibitDetailActivity.this, UnityPlayerActivity.class);
                    intent.putExtra("url", path);
                    intent.putExtra("title", title);
                    intent.putExtra("id", entity.getId());
                    intent.putExtra("cover", entity.getCover_middle_url());
                    intent.putExtra("path", entity.getPath());
                    startActivity(intent);
                }
            });
        }

        // The audio section is made visible only inside onNewAudioData, so with no audio entries
        // it stays as the layout set it.
        if (audios.size() > 0) {
            onNewAudioData(audios);
        }
    }

    /**
     * Appends the list to the end of the strip; the lock on AppUtil.API_HOST is shared with the
     * single-item overload, so they never run at once.
     */
    private void onNewAudioData(List<ExhibitResourceModel.ResultEntity> audios) {
        synchronized (AppUtil.API_HOST) {
            if (mAudioAdapter == null) {
                mAudioLayer.setVisibility(View.VISIBLE);
                mAudioAdapter = new AudioAdapter(audios);
                mAudioList.setAdapter(mAudioAdapter);
            } else {
                mAudioAdapter.addData(audios);
            }
        }
    }

    /**
     * Shows the share window anchored to the root view once setData has built the content.
     */
    public void shareData() {
        if (mShareModel != null) {
            ShareUtil.showShareWindow(this, mShareModel, findViewById(R.id.root_view));
        } else {
            UiHelper.toastShort(R.string.no_share_data);
        }
    }

    /**
     * Applies the exhibit detail. The favorite record is built last, so favorite toggles only
     * succeed after every earlier step has run.
     */
    private void setData(ExhibitModel exhibitModel) {
        ExhibitModel.ResultEntity resultEntity = exhibitModel.getResult();
        String title = resultEntity.getName();
        String title_en = resultEntity.getName_en();
        String cover_middle_url = resultEntity.getCover_middle_url();
        String cover_url = resultEntity.getCover_url();
        String digest = resultEntity.getDigest();
        GlideUtil.loadImage(ExhibitDetailActivity.this, cover_middle_url, mHeader);
        mTvTitle.setText(title);
        // Renders the exhibit's detail field as UTF-8 HTML in the web view.
        mDetail.loadDataWithBaseURL("",
                resultEntity.getDetail(),
                "text/html",
                "utf-8",
                null);
        mShareModel = new ShareContent();
        mShareModel.mTitle = title;
        mShareModel.mText = digest;
        mShareModel.mFollow = digest;
        //需要传图片的bitmap或图片的url
        mShareModel.mMedia = new UMImage(this, cover_url);
        // The share target link is the full-size cover URL, the same one used for the share image.
        mShareModel.mTargetUrl = cover_url;

        // 判断音频
        String audio = resultEntity.getAudio();
        // When the exhibit carries an audio path, a type 2 resource entry is built from it so it
        // opens in the audio player. Its cover size is copied so the strip can work out its width.
        if (audio != null) {
            ExhibitResourceModel.ResultEntity audioItem = new ExhibitResourceModel.ResultEntity();
            audioItem.setPath(audio);
            audioItem.setTotalCover(resultEntity.getCover_thumb_url());
            ExhibitModel.ResultEntity.CoverMetaEntity coverMeta = resultEntity.getCover_meta();
            ExhibitResourceModel.ResultEntity.CoverMetaEntity
                    cover = new ExhibitResourceModel.ResultEntity.CoverMetaEntity();
            cover.setWidth(coverMeta.getWidth());
            cover.setHeight(coverMeta.getHeight());
            audioItem.setCover_meta(cover);
            audioItem.setType(2);
            audioItem.setTitle(resultEntity.getName());
            // 加到列表最前面
            onNewAudioData(audioItem);
        }
        // Favorite record keyed by mId under the EXHIBIT model, with the tiny cover as its image.
        mFavorModel = new FavoriteModel();
        mFavorModel.id = mId;
        mFavorModel.model = AppUtil.EXHIBIT;
        mFavorModel.title = title;
        mFavorModel.title_en = title_en;
        mFavorModel.image = resultEntity.getCover_tiny_url();
    }

    /**
     * Puts one item at the front. If the resource list arrived first, the item goes before those
     * audios. If this runs first, the adapter starts with this item and the resource audios are
     * appended after it. Either way the exhibit's own audio is shown first.
     */
    private void onNewAudioData(ExhibitResourceModel.ResultEntity audioItem) {
        synchronized (AppUtil.API_HOST) {
            if (mAudioAdapter == null) {
                mAudioLayer.setVisibility(View.VISIBLE);
                List<ExhibitResourceModel.ResultEntity> datas = new ArrayList<>();
                datas.add(0, audioItem);
                mAudioAdapter = new AudioAdapter(datas);
                mAudioList.setAdapter(mAudioAdapter);
            } else {
                mAudioAdapter.addData(audioItem);
            }
        }
    }

    private void addFavorite() {
        DbFavoriteHelper.getInstance(ExhibitDetailActivity.this).insertFavorite(mFavorModel);
    }

    private void deleteFavorite() {
        DbFavoriteHelper.getInstance(ExhibitDetailActivity.this).deleteFavorite(mFavorModel);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the favorites database helper when the activity stops.
        DbFavoriteHelper.getInstance(this).close();
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_exhibit_detail);
    }

    /**
     * Feeds the audio/video strip. It holds the list passed in, so later adds change that same
     * list.
     */
    class AudioAdapter extends BaseAdapter {
        private final List<ExhibitResourceModel.ResultEntity> mData;

        public AudioAdapter(List<ExhibitResourceModel.ResultEntity> models) {
            mData = models;
        }

        public void addData(ExhibitResourceModel.ResultEntity resultEntity) {
            // Inserts at index 0 and refreshes the strip; the list overload of addData appends
            // instead.
            mData.add(0, resultEntity);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the entity's type, not its position.
            return mData.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_exhibit_audio, parent, false);
            }
            ImageView image = ViewHolderUtil.getView(convertView, R.id.image);
            ExhibitResourceModel.ResultEntity item = mData.get(position);
            ExhibitResourceModel.ResultEntity.CoverMetaEntity cover_meta = item.getCover_meta();
            if (cover_meta != null) {
                int width = cover_meta.getWidth();
                int height = cover_meta.getHeight();
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                // The width keeps the cover's aspect ratio at a height of 105dp. For example, a
                // 400x300 cover with 105dp equal to 210px gives 210*400/300 = 280px. The 1.0f
                // keeps the math in floating point until the final cast.
                layoutParams.width = (int) (1.0f * UiHelper.Dp2Px(ExhibitDetailActivity.this, 105f) * width / height);
                image.setLayoutParams(layoutParams);
                // Notifies the strip after each resize.
                mAudioList.setDataChanged();
            }

            String url = item.getCover_middle_url();
            GlideUtil.loadImage(ExhibitDetailActivity.this, url, image);

            return convertView;
        }

        public void addData(List<ExhibitResourceModel.ResultEntity> audios) {
            mData.addAll(audios);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds the 3D model list, showing only each entry's cover image. Clicks are handled by the
     * listener set in setResourceData.
     */
    class ModelAdapter extends BaseAdapter {
        private final List<ExhibitResourceModel.ResultEntity> mData;

        public ModelAdapter(List<ExhibitResourceModel.ResultEntity> models) {
            mData = models;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mData.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_exhibit_model, parent, false);
            }

            ImageView image = ViewHolderUtil.getView(convertView, R.id.image);

            ExhibitResourceModel.ResultEntity item = mData.get(position);
            String url = item.getCover_middle_url();

            GlideUtil.loadImage(ExhibitDetailActivity.this, url, image);

            return convertView;
        }
    }
}
