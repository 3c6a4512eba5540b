/*
 * Article detail screen. initViews creates the article service, sets up the toolbar's back and
 * share icons and reads the article id from the intent. getData then fetches the detail off the
 * main thread, and setData fills the title, HTML body, post time, view count and share content.
 * The share icon opens the share window only after setData has built mShareModel; before that it
 * shows a toast.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ArticleModel;
import com.zenratra.gxmb.net.ArticleService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.ShareUtil;
import com.zenratra.gxmb.utils.TimeUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.widget.KzlWebView;
import com.umeng.socialize.ShareContent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 文章详情
 */
public class ArticleActivity extends ToolbarActivity {

    @Bind(R.id.article_title)
    TextView mArticleTitle;
    @Bind(R.id.post_time)
    TextView mPostTime;
    @Bind(R.id.view_count)
    TextView mViewCount;
    @Bind(R.id.detail)
    KzlWebView mDetail;
    ArticleService mService;
    //id
    private int mId;
    /**
     * Null until a successful response arrives; the share click handler takes null to mean there
     * is nothing to share yet.
     */
    private ShareContent mShareModel;

    @Override
    protected void initViews() {
        mService=NetUtil.getInstance().createService(ArticleService.class);
        mToolbar.setRightIconVisibility(View.VISIBLE);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);
        mToolbar.setRightIconNormalResource(R.mipmap.ic_share);
        mToolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareModel != null) {
                    ShareUtil.showShareWindow(ArticleActivity.this, mShareModel, findViewById(R.id.root_view));
                } else {
                    UiHelper.toastShort(R.string.no_share_data);
                }
            }
        });
        //get id
        mId = AppUtil.getIdFromIntent(getIntent());
        // -1 from getIdFromIntent is treated as no id, so no request is made and the page stays
        // empty.
        if (mId != -1) {
            getData();
        }
    }

    private void getData() {
        // The request runs on a new thread and delivers on the main thread, so setData can touch
        // views. The subscription joins the activity's composite so it is cancelled together with
        // the others.
        Subscription subscription = mService.getArticleDetail(mId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ArticleModel>() {
                    @Override
                    public void call(ArticleModel articleModel) {
                        // Only code 200 fills the page; other codes are dropped silently. Network
                        // or parsing errors go to the error action below, which shows a toast.
                        if (articleModel.getCode() == 200) {
                            setData(articleModel);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_data);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void setData(ArticleModel articleModel) {
        ArticleModel.ResultEntity entity = articleModel.getResult();
        String title = entity.getTitle();
        String detail = entity.getDetail();
        mArticleTitle.setText(title);
        // A null base URL and null history URL load the body as an HTML string in UTF-8.
        mDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
        mToolbar.setTitleRes(R.string.article_detail);
        mPostTime.setText(String.format(getString(R.string.ex_post_time), TimeUtil.getPostTime(entity.getUpdate_time())));
        mViewCount.setText(String.format(getString(R.string.ex_view_count), entity.getCnt_pv()));
        //set share
        mShareModel = new ShareContent();
        mShareModel.mTitle = title;
        mShareModel.mText = entity.getDigest();
        mShareModel.mTargetUrl = AppUtil.SHARE_TARGET_URL;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_article;
    }
}
