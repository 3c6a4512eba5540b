/*
 * Shows the detail screen for one exhibition. initViews reads the id from the launching Intent
 * and, when it is non-zero, starts two independent background requests: one for the exhibition
 * itself and one for related exhibits. Both results are delivered on the main thread. setData
 * fills the header, title, date, view count and HTML body, and also builds the share content and
 * the favorite record. The related-exhibit response either fills ExhibitAdapter or hides the
 * exhibit section. The toolbar share button depends on setData having run, and both subscriptions
 * are added to the inherited mCompositeSubscription.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ExhibitionModel;
import com.zenratra.gxmb.model.ExperienceModel;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.net.ExhibitionService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.ShareUtil;
import com.zenratra.gxmb.utils.TimeUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.widget.KzlWebView;
import com.zenratra.gxmb.widget.LinearListView;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExhibitionDetailActivity extends ToolbarActivity {
    @Bind(R.id.image)
    ImageView mHeader;
    @Bind(R.id.exhibition_title)
    TextView mTvTitle;
    @Bind(R.id.post_time)
    TextView mPostTime;
    @Bind(R.id.view_count)
    TextView mViewCount;
    @Bind(R.id.detail)
    KzlWebView mDetail;
    @Bind(R.id.exhibit_list)
    LinearListView mExhibitList;
    @Bind(R.id.exhibits)
    View mExhibitLayer;

    /**
     * Id taken from the launching Intent; a value of 0 skips both requests.
     */
    private int mId;
    private ExhibitionService mService;
    /**
     * Stays null until a detail response has been applied, which is how shareData tells whether
     * there is anything to share.
     */
    private ShareContent mShareModel;
    /**
     * Built in setData from the same response as mShareModel, with the cover's tiny url as its
     * image.
     */
    private FavoriteModel mFavorModel;

    @Override
    protected void initViews() {
        mToolbar.setTitleString(getString(R.string.title_exhibition_detail));
        mId = AppUtil.getIdFromIntent(getIntent());
        mService = NetUtil.getInstance().create(ExhibitionService.class);

        mToolbar.setRightIconNormalResource(R.mipmap.ic_share);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);
        mToolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData();
            }
        });

        // With a zero id nothing is fetched, so the views keep their layout contents and the share
        // button only shows its no-data toast.
        if (mId != 0) {
            getData();
            getExhibits();
        }
    }

    private void getExhibits() {
        // The request runs on a new thread, while the callbacks run on the main thread because
        // they touch views.
        Subscription subscription = mService.getRelativeExhibit(mId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExperienceModel>() {
                    @Override
                    public void call(ExperienceModel experienceModel) {
                        // A null model, a code other than 200 or an empty result list all hide the
                        // whole exhibit section instead of showing an empty list.
                        if (experienceModel != null && experienceModel.getCode() == 200
                                && experienceModel.getResult().size() > 0) {
                            final ExhibitAdapter adapter = new ExhibitAdapter(experienceModel.getResult());
                            mExhibitList.setAdapter(adapter);
                            mExhibitList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(LinearListView linearListView, int i) {
                                    // getItemId returns the entity's own id, which is narrowed to
                                    // int for createGxmbIntent; when no intent comes back, the
                                    // click does nothing.
                                    long id = adapter.getItemId(i);
                                    Intent intent = AppUtil.createGxmbIntent(AppUtil.EXHIBIT, (int) id);
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            mExhibitLayer.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed request hides the section the same way an empty response does.
                        mExhibitLayer.setVisibility(View.GONE);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void getData() {
        Subscription subscribe = mService.getExhibitionDetail(mId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExhibitionModel>() {
                    @Override
                    public void call(ExhibitionModel exhibitionModel) {
                        // Runs on the main thread, so setData can write to the views directly.
                        setData(exhibitionModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Only a toast is shown on failure; mShareModel stays null, so sharing
                        // keeps reporting that there is no data.
                        UiHelper.toastShort(R.string.error_on_data);
                    }
                });

        mCompositeSubscription.add(subscribe);
    }

    /**
     * Expects a model that carries a result entity. Three cover sizes are used: the middle url for
     * the header, the full url for sharing and the tiny url for the favorite.
     */
    private void setData(ExhibitionModel model) {
        ExhibitionModel.ResultEntity entity = model.getResult();
        String title = entity.getTitle();
        String url = entity.getCover_middle_url();
        String coverUrl = entity.getCover_url();
        String digest = entity.getDigest();
        // The creation time goes through Long.valueOf and is formatted with the pattern
        // yyyy-MM-dd.
        String postTime = TimeUtil.getTimeFromSec(Long.valueOf(entity.getCreate_time()), "yyyy-MM-dd");
        int viewCount = entity.getCnt_pv();

        mPostTime.setText(String.format(getString(R.string.ex_post_time), postTime));
        // The count is turned into a String first, so the resource's format placeholder receives a
        // string argument.
        mViewCount.setText(String.format(getString(R.string.ex_view_count), String.valueOf(viewCount)));
        GlideUtil.loadImage(this, url, mHeader);
        mTvTitle.setText(title);
        // The HTML body is loaded with an empty base URL, UTF-8 encoding and no history URL.
        mDetail.loadDataWithBaseURL("", entity.getDetail(), "text/html", "utf-8", null);

        // The digest serves as both the share text and the follow text, and the full cover url
        // serves as both the image and the target link.
        mShareModel = new ShareContent();
        mShareModel.mTitle = title;
        mShareModel.mText = digest;
        mShareModel.mFollow = digest;
        mShareModel.mMedia = new UMImage(this, coverUrl);
        mShareModel.mTargetUrl = coverUrl;

        mFavorModel = new FavoriteModel();
        mFavorModel.id = mId;
        mFavorModel.model = AppUtil.EXHIBIT;
        mFavorModel.title = title;
        mFavorModel.image = entity.getCover_tiny_url();
    }

    /**
     * Called from the toolbar's right icon. The window is anchored to the view with id root_view.
     */
    public void shareData() {
        if (mShareModel != null) {
            ShareUtil.showShareWindow(this, mShareModel, findViewById(R.id.root_view));
        } else {
            UiHelper.toastShort(R.string.no_share_data);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_exhibition_detail;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_exhibition_detail);
    }

    /**
     * Wraps the result list without copying it. Item ids are the entity ids that the click handler
     * uses for navigation.
     */
    class ExhibitAdapter extends BaseAdapter {

        private final List<ExperienceModel.ResultEntity> mData;

        public ExhibitAdapter(List<ExperienceModel.ResultEntity> result) {
            mData = result;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return mData.get(i).getId();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is never reused. The layout's
            // root must be an ImageView, because it is cast directly.
            View v = LayoutInflater.from(ExhibitionDetailActivity.this).inflate(R.layout.item_exhibition_exhibit, parent, false);
            ImageView img = (ImageView) v;
            ExperienceModel.ResultEntity entity = mData.get(i);
            String midUrl = entity.getCover_middle_url();
            GlideUtil.loadImage(ExhibitionDetailActivity.this, midUrl, img);
            return v;
        }
    }
}
