/*
 * Hosts a single fragment chosen by the "type" string extra of the launching Intent, and sets the
 * shared toolbar to match it. initViews reads the extras, gives the toolbar a back icon, then
 * builds the fragment, its title and its arguments Bundle per type before handing it to
 * switchFragment for the R.id.content container. The optional extras "title", "url", "pid" and
 * "cate" are used only by the types that need them. getLayout supplies the layout that holds both
 * the root_view and content containers.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.fragment.AboutFragment;
import com.zenratra.gxmb.fragment.ExEvFragment;
import com.zenratra.gxmb.fragment.FavoriteFragment;
import com.zenratra.gxmb.fragment.FeedbackFragment;
import com.zenratra.gxmb.fragment.HallListFragment;
import com.zenratra.gxmb.fragment.ImageCategoryFragment;
import com.zenratra.gxmb.fragment.TestFragment;
import com.zenratra.gxmb.fragment.ViewImageFragment;
import com.zenratra.gxmb.fragment.WebViewFragment;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;

/**
 * fragment 容器 最简单的 activity 通用
 */
public class ContainerActivity extends ToolbarActivity {
    //关于博物馆
    public static final String TYPE_ABOUT = "about";
    //邀请人
    public static final String TYPE_WEB = "web";
    //反馈
    public static final String TYPE_FEEDBACK = "feedback";
    //展厅列表
    public static final String TYPE_HALL_LIST = "hallList";
    //收藏
    public static final String TYPE_FAVORITE = "favorite";
    //展览结合
    public static final String TYPE_EX_EVENT = "ex&ev";
    //按分类查看图片
    public static final String TYPE_IMAGE_CATEGORY = "image_category";
    //查看图片--详情
    public static final String TYPE_IMAGE_DETAIL = "image_detail";
    //测试
    public static final String TYPE_TEST = "test";

    /**
     * Type key read from the Intent in initViews; it must match one of the TYPE_ constants above
     * for any fragment to be shown.
     */
    private String mType;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The "type" extra is required: switching on a null String throws NullPointerException, so
        // callers must always put one of the TYPE_ values.
        mType = intent.getStringExtra("type");
        Fragment frag = null;
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);
        // Read once up front, but only the two image cases use it; other types take their title
        // from a string resource.
        String titleString = intent.getStringExtra("title");
        switch (mType) {
            case TYPE_ABOUT:
                frag = new AboutFragment();
                mToolbar.setTitleRes(R.string.about_museum_title);
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                break;
            case TYPE_WEB:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                mToolbar.setTitleRes(R.string.invite_page_title);
                frag = new WebViewFragment();
                // The URL is forwarded unchanged to WebViewFragment under the same "url" key; a
                // missing extra is passed on as null.
                String url = intent.getStringExtra("url");
                Bundle arg = new Bundle();
                arg.putString("url", url);
                frag.setArguments(arg);
                break;
            case TYPE_FEEDBACK:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                mToolbar.setTitleRes(R.string.feedback_title);
                //这个页面主题为黄色，需要把toolbar给覆盖
                findViewById(R.id.root_view).setFitsSystemWindows(false);
                mToolbar.setAnchorHeight(0);
                setStatusBarColor(getResources().getColor(R.color.mb_yellow));
                frag = new FeedbackFragment();
                break;
            case TYPE_HALL_LIST://展厅列表
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                mToolbar.setTitleRes(R.string.hall_list_title);
                frag = new HallListFragment();
                break;
            case TYPE_FAVORITE:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                mToolbar.setTitleRes(R.string.favorite_title);
                frag = new FavoriteFragment();
                break;
            case TYPE_EX_EVENT:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                mToolbar.setTitleRes(R.string.ex_ev_title);
                frag = new ExEvFragment();
                break;
            case TYPE_IMAGE_CATEGORY:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                if (titleString == null)
                    titleString = getString(R.string.image_category_title);
                mToolbar.setTitleString(titleString);
                // A missing "pid" extra falls back to 0, which ImageCategoryFragment receives
                // as-is.
                int pid = getIntent().getIntExtra("pid", 0);

                frag = new ImageCategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pid", pid);
                frag.setArguments(bundle);
                break;
            case TYPE_IMAGE_DETAIL:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                if (titleString == null)
                    titleString = getString(R.string.image_category_title);
                mToolbar.setTitleString(titleString);
                // Uses -1 as the "absent" marker, so a real category id of -1 cannot be shown; in
                // that case no fragment is created and only a debug toast appears.
                int cate = getIntent().getIntExtra("cate", -1);
                if (cate != -1) {
                    frag = new ViewImageFragment();
                    Bundle args = new Bundle();
                    args.putInt("cate", cate);
                    frag.setArguments(args);
                } else
                    UiHelper.toastDebug("cate == -1");
                break;
            case TYPE_TEST:
                mToolbar.setRightIconVisibility(View.INVISIBLE);
                mToolbar.setTitleString("1");
                frag = new TestFragment();
                break;
            // An unknown type leaves frag null, so the screen shows only the toolbar with its back
            // icon.
            default:
                break;
        }
        // Guards the two paths that end without a fragment: the default case and the image-detail
        // case with no "cate".
        if (frag != null)
            switchFragment(R.id.content, frag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.logi("container onResume...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.logi("container onStop...");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_container;
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }
}
