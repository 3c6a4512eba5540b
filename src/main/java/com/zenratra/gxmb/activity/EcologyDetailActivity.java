/*
 * Shows one ecology museum, identified by an id from the launching Intent: header image, HTML
 * introduction, optional video entry, related news, a navigation dialog and a share window.
 * initViews sets up the toolbar and, if the id is non-zero, getData fires two independent
 * HallService requests whose subscriptions are kept in mCompositeSubscription. The venue response
 * goes to setData, which fills the views and creates mNavUtil and mShareModel. Until that happens
 * gotoMuseum does nothing and shareData shows a no-data toast. The news response either fills a
 * NewsAdapter or hides the news section.
 */
package com.zenratra.gxmb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.model.NewsModel;
import com.zenratra.gxmb.model.VenueDetailModel;
import com.zenratra.gxmb.net.HallService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.NavigationUtil;
import com.zenratra.gxmb.utils.ShareUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.ViewHolderUtil;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 生态博物馆
 */
public class EcologyDetailActivity extends ToolbarActivity {
    @Bind(R.id.header)
    ImageView mHeader;
    @Bind(R.id.introduce)
    WebView mDetail;
    @Bind(R.id.news_layer)
    View mNewsLayer;
    @Bind(R.id.video_layer)
    View mVideoLayer;
    @Bind(R.id.news_list)
    ListView mNewsList;

    private double mLat;
    private double mLng;
    /**
     * 分享资料
     */
    private ShareContent mShareModel;
    /**
     * 用于获取数据的 service
     */
    protected HallService mService;
    /**
     * Venue id taken from the Intent; 0 is treated as "no id", and then no request is made and the
     * page stays empty.
     */
    protected int mId;
    /**
     * Null until setData runs, so it also tells whether venue data has arrived.
     */
    private NavigationUtil mNavUtil;

    /**
     * Opens the share window anchored on root_view using the content built in setData; before
     * that, or after a failed load, it only shows a toast.
     */
    public void shareData() {
        if (mShareModel != null) {
            ShareUtil.showShareWindow(this, mShareModel, findViewById(R.id.root_view));
        } else
            UiHelper.toastShort(R.string.no_share_data);
    }

    @Override
    protected void initViews() {
        mLat = -1;
        mLng = -1;
        mId = AppUtil.getIdFromIntent(getIntent());
        mToolbar.setRightIconNormalResource(R.mipmap.ic_share);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);
        mToolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData();
            }
        });

        mService = NetUtil.getInstance().create(HallService.class);
        if (mId != 0)//没有id就不要调接口了
            getData();

        // A transparent background lets the layout behind the WebView show through the HTML
        // introduction.
        mDetail.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //使webview不接受长按事件
        mDetail.setLongClickable(false);
        mDetail.setFocusable(false);
        mNewsList.setFocusable(false);
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        mDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Both requests run on new threads and deliver on the main thread with no order between them.
     * The news list can therefore fill before or after the venue details, and each failure is
     * handled on its own.
     */
    private void getData() {
        Subscription subscribe = mService.getHallById(mId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<VenueDetailModel>() {
                    @Override
                    public void call(VenueDetailModel venueDetailModel) {
                        // Only code 200 counts as success; any other code gets the same toast as a
                        // network error, and the page keeps its empty state.
                        if (venueDetailModel.getCode() == 200)
                            setData(venueDetailModel);
                        else
                            UiHelper.toastShort(R.string.error_on_data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_data);
                    }
                });
        mCompositeSubscription.add(subscribe);

        //其它数据异步加载
        subscribe = mService.getNews(mId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<NewsModel>() {
                    @Override
                    public void call(NewsModel newsModel) {
                        // The news section is hidden for a non-200 code or an empty result. The
                        // error callback below hides it as well.
                        if (newsModel.getCode() == 200 && newsModel.getResult().size() > 0) {
                            NewsAdapter adapter = new NewsAdapter(EcologyDetailActivity.this, newsModel.getResult());
                            mNewsList.setAdapter(adapter);
                            mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The id here comes from NewsAdapter.getItemId, which is the
                                    // news entry's getId(), narrowed to int; when no Intent can be
                                    // built the tap is ignored.
                                    Intent intent = AppUtil.createGxmbIntent(AppUtil.COLUMN, (int) id);//这里id就是本身
                                    if (intent != null)
                                        startActivity(intent);
                                }
                            });
                        } else
                            mNewsLayer.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        //不需要出提示了
                        mNewsLayer.setVisibility(View.GONE);
                    }
                });
        mCompositeSubscription.add(subscribe);
    }


    /**
     * Reads the venue result and fills the views. It also sets up navigation and share data, so
     * gotoMuseum and shareData start working only after this runs.
     */
    private void setData(VenueDetailModel model) {
        VenueDetailModel.ResultEntity result = model.getResult();
        final String name = result.getName();
        final String url = result.getCover_middle_url();
        final String cover = result.getCover_url();
        String digest = result.getDigest();

        mNavUtil = new NavigationUtil(this);
        // The destination is city, name, latitude and longitude exactly as the server sent them;
        // this class does no range check.
        mNavUtil.setDest(result.getCity(), result.getName(), result.getLatitude(), result.getLongitude());

        String detail = result.getDetail();
        // With a null base URL the HTML loads against about:blank, so relative links or images in
        // the detail text do not resolve to any server.
        mDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);

        mToolbar.setTitleString(name);

        // The header uses the middle-size cover; the share image below uses the full cover URL
        // instead.
        GlideUtil.loadImage(this, url, mHeader);

        final String video = model.getResult().getVideo();
        // Only null hides the video entry; an empty string still shows it and passes the empty
        // path on to ViewVideoActivity.
        if (video != null) {
            mVideoLayer.setVisibility(View.VISIBLE);
            ImageView image = (ImageView) mVideoLayer.findViewById(R.id.image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EcologyDetailActivity.this, ViewVideoActivity.class);
                    // ViewVideoActivity receives the video as a FavoriteModel in the "favorite"
                    // extra, carrying the path plus the venue name and middle cover as title and
                    // image.
                    FavoriteModel model = new FavoriteModel();
                    model.model = AppUtil.MODEL_VIDEO;
                    model.path = video;
                    model.title = name;
                    model.image = url;
                    intent.putExtra("favorite", model);
                    startActivity(intent);
                }
            });
            GlideUtil.loadImage(this, url, image);
        } else
            mVideoLayer.setVisibility(View.GONE);
        //分享数据

        mShareModel = new ShareContent();
        // The digest serves as both the share text and the follow text, and the full cover URL as
        // both the shared image and the target link.
        mShareModel.mTitle = name;
        mShareModel.mText = digest;
        mShareModel.mFollow = digest;
        mShareModel.mMedia = new UMImage(this, cover);
        mShareModel.mTargetUrl = cover;
    }

    /**
     * A tap before setData has run, or after the venue request failed, does nothing because
     * mNavUtil is still null.
     */
    @OnClick(R.id.navigation)
    public void gotoMuseum() {
        if (mNavUtil != null)
            mNavUtil.showNavigationDialog();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ecology_detail;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_ecomuseum_detail);
    }

    /**
     * Binds news entries to item_eco_news rows, showing the digest text and the thumbnail cover.
     * It keeps the list it was given as-is and never changes it.
     */
    class NewsAdapter extends BaseAdapter {
        private List<NewsModel.ResultEntity> mData;
        private Context mContext;

        public NewsAdapter(Context context, List<NewsModel.ResultEntity> result) {
            mData = result;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        /**
         * Returns the entry's own id, so the list's item-click callback gets it directly as its id
         * argument.
         */
        @Override
        public long getItemId(int position) {
            return mData.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when the ListView supplies no recycled view; recycled rows
            // have their text and image overwritten below.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eco_news, parent, false);
            TextView tv = ViewHolderUtil.getView(convertView, R.id.text);
            ImageView image = ViewHolderUtil.getView(convertView, R.id.image);

            NewsModel.ResultEntity item = mData.get(position);
            String digest = item.getDigest();
            String cover_thumb_url = item.getCover_thumb_url();
            tv.setText(digest);
            GlideUtil.loadImage(mContext, cover_thumb_url, image);
            return convertView;
        }
    }
}
