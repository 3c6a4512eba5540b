/*
 * Fetches the about content from AboutService once, when the view is set up, and passes the detail
 * text to the WebViewFragment nested in the layout. The request runs on a new thread and its
 * result is delivered on the main thread. The subscription is added to the base class's
 * mCompositeSubscription. A non-200 code and a thrown error both show the same short toast.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ArticleModel;
import com.zenratra.gxmb.net.AboutService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.UiHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AboutFragment extends BaseFragment {


    AboutService mService;

    @Override
    public void initView(View view) {
        mService = NetUtil.getInstance().create(AboutService.class);
        // subscribeOn moves the request off the main thread, while observeOn brings the result
        // back to it, which the callbacks need because they touch fragments and show toasts.
        Subscription s = mService.getAbout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ArticleModel>() {
                    @Override
                    public void call(ArticleModel aboutModel) {
                        if (aboutModel.getCode() == 200) {
                            String content = aboutModel.getResult().getDetail();
                            // Found by id in the inflated layout, so about_museum must declare
                            // web_frag as a WebViewFragment for this cast to succeed.
                            WebViewFragment fragment = (WebViewFragment) getChildFragmentManager().findFragmentById(R.id.web_frag);
                            fragment.setDataString(content);
                        } else {
                            UiHelper.toastShort(R.string.error_on_data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_data);
                    }
                });
        // Kept in the base class's composite together with the fragment's other subscriptions.
        mCompositeSubscription.add(s);
    }

    @Override
    public int getLayout() {
        return R.layout.about_museum;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_about);
    }
}
