/*
 * Each entry launches another screen. The listener set by the view binder calls onClick. For the
 * consultation entry, onClick starts FeedbackActivity. For every other entry it builds a
 * ContainerActivity intent whose "type" extra selects the page, and the invite entry also passes a
 * local asset page under "url". The fragment keeps no state of its own.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.activity.FeedbackActivity;

/**
 * Service tab: one entry for each service page.
 */
public class ServiceFragment extends BaseFragment {
    /**
     * 邀请页面，本地页面里的按钮调用 Android.doShare()
     */
    private static final String INVITE_URL = "file:///android_asset/invite.html";

    /**
     * Nothing to set up: the entries get their click listeners from the view binder during
     * onCreateView.
     */
    @Override
    public void initView(View view) {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_service;
    }

    @OnClick({R.id.service_about, R.id.service_hall, R.id.service_ex_ev, R.id.service_consult,
            R.id.service_feedback, R.id.service_invite})
    public void onClick(View v) {
        // Consultation has its own activity; every other entry opens ContainerActivity with its
        // type.
        if (v.getId() == R.id.service_consult) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            return;
        }
        // The intent is built before the switch, but it is only started when the id matches a
        // case.
        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        switch (v.getId()) {
            case R.id.service_about://关于博物馆
                intent.putExtra("type", ContainerActivity.TYPE_ABOUT);
                break;
            case R.id.service_hall://展厅列表
                intent.putExtra("type", ContainerActivity.TYPE_HALL_LIST);
                break;
            case R.id.service_ex_ev://展览活动
                intent.putExtra("type", ContainerActivity.TYPE_EX_EVENT);
                break;
            case R.id.service_feedback://反馈
                intent.putExtra("type", ContainerActivity.TYPE_FEEDBACK);
                break;
            case R.id.service_invite://邀请
                intent.putExtra("type", ContainerActivity.TYPE_WEB);
                // TYPE_WEB needs a page to show, so the bundled invite page is passed along with
                // it.
                intent.putExtra("url", INVITE_URL);
                break;
            // None of the bound ids reach this case. It keeps an unknown id from opening
            // ContainerActivity with no type.
            default:
                return;
        }
        startActivity(intent);
    }
}
