/*
 * Hosts a four-tab home screen. A RadioGroup picks which fragment fills the content container, and
 * each pick also sets the toolbar title and the left and right icons. The current tab id is kept
 * in mCheckedId so that the single right-icon listener can route to search or to the QR scanner.
 * The left-icon listener is replaced per tab, either toggling the sliding menu or opening the
 * beacon guide. A mask view is shown while the sliding menu is open, a Wi-Fi and Bluetooth state
 * receiver is registered from onStart to onStop, and a non-cancelled result from the language
 * screen restarts the activity.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gaoer.umeng.UmUtils;
import com.zenratra.gxmb.R;
import com.zenratra.gxmb.fragment.ExperienceFragment;
import com.zenratra.gxmb.fragment.FrontPageFragment;
import com.zenratra.gxmb.fragment.GuideFragment;
import com.zenratra.gxmb.fragment.ServiceFragment;
import com.zenratra.gxmb.receiver.NetStateReceiver;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.WifiUtil;
import com.zenratra.gxmb.widget.SlidingMenu;
import com.google.zxing.integration.android.IntentIntegrator;
import com.midarel.cloud.MidarelManager;

public class MainActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Request code checked in onActivityResult; any non-cancelled result for it starts the Midarel
     * service.
     */
    private static final int REQUEST_ENABLE_BT = 0x2222;
    /**
     * Request code for SwitchLanguageActivity; a non-cancelled result for it relaunches this
     * activity.
     */
    private static final int REQUEST_LANGUAGE = 0x430;
    @Bind(R.id.favorite)
    TextView mFavorite;
    @Bind(R.id.language)
    TextView mLanguage;

    @Bind(R.id.rg_front)
    RadioGroup mRgFront;
    @Bind(R.id.content_mask)
    View mContentMask;
    @Bind(R.id.sliding_menu)
    SlidingMenu mSlidingMenu;

    /**
     * Id of the container that switchFragment fills. It is set in initViews before the first tab
     * is checked, because checking a tab triggers showFragment.
     */
    private int mContentId;
    /**
     * Last tab id stored by showFragment. The right-icon listener is set only once, so it reads
     * this value to decide what to do for the current tab.
     */
    private int mCheckedId;
    /**
     * Created fresh in each onStart and unregistered in onStop, so it is registered only while the
     * activity is started.
     */
    private NetStateReceiver mNetReceiver;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        UmUtils.initFeedback(this);
        mContentId = R.id.content_container;
        // This listener is replaced as soon as rb_front is checked below, because setIcon installs
        // a left-icon listener for every tab.
        mToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingMenu.toggleMenu();
            }
        });
        mToolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The front, experience and service tabs all open SearchActivity, while the guide
                // tab starts the QR scanner instead; an unknown id does nothing.
                switch (mCheckedId) {
                    case R.id.rb_front:
                        Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(searchIntent);
                        break;
                    case R.id.rb_experience:
                    case R.id.rb_service:
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rb_guide: {
                        showScan();
                    }
                    break;
                }
            }
        });
        // The listener is attached before check() so that checking rb_front fires onCheckedChanged
        // and loads the first fragment, title and icons.
        mRgFront.setOnCheckedChangeListener(this);
        mRgFront.check(R.id.rb_front);
        mFavorite.setOnClickListener(this);
        mLanguage.setOnClickListener(this);
        findViewById(R.id.test).setVisibility(View.GONE);
        WifiUtil.getInstance(this).init();

        mSlidingMenu.setMenuListener(new SlidingMenu.MenuListener() {
            @Override
            public void onMenuChange(boolean isOpen) {
                // The mask covers the content only while the menu is open, and the empty click
                // listener below uses it to absorb touches during that time.
                if (isOpen) {
                    mContentMask.setVisibility(View.VISIBLE);
                } else {
                    mContentMask.setVisibility(View.GONE);
                }
            }
        });

        mContentMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks so the content under the mask stays untouched while the menu is open.
            }
        });
        mToolbar.setStatusBgVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus gain. On KitKat and later, the status-bar background takes the status
        // bar's height and a width of screen width plus menu width, e.g. 1080 + 800 = 1880 px;
        // earlier versions hide it.
        if (hasFocus) {
            View statusBg = findViewById(R.id.status_bar_bg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams = statusBg.getLayoutParams();
                layoutParams.height = UiHelper.getStatusBarHeight(this);
                layoutParams.width = UiHelper.getScreenWidth(this) + mSlidingMenu.getMenuWidth();
                statusBg.setLayoutParams(layoutParams);
            } else {
                statusBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(checkedId);
    }

    /**
     * Each known tab id stores itself in mCheckedId, sets the title and builds a new fragment. An
     * unknown id leaves frag null, so neither the icons nor the content change.
     */
    private void showFragment(int checkedId) {
        Fragment frag = null;
        switch (checkedId) {
            case R.id.rb_front:
                mCheckedId = R.id.rb_front;
                mToolbar.setTitleRes(R.string.fp_front);
                frag = new FrontPageFragment();
                break;
            case R.id.rb_guide:
                mCheckedId = R.id.rb_guide;
                mToolbar.setTitleRes(R.string.fp_guide);
                frag = new GuideFragment();
                break;
            case R.id.rb_experience:
                mCheckedId = R.id.rb_experience;
                mToolbar.setTitleRes(R.string.fp_experience);
                frag = new ExperienceFragment();
                break;
            case R.id.rb_service:
                mCheckedId = R.id.rb_service;
                mToolbar.setTitleRes(R.string.fp_service);
                frag = new ServiceFragment();
                break;
        }
        setIcon(checkedId);
        if (frag != null) {
            switchFragment(mContentId, frag);
        }
    }

    /**
     * The guide tab gets beacon and scan icons, and the other three tabs share the menu and search
     * icons. Only the left click listener is swapped here, because the right one already keys off
     * mCheckedId.
     */
    private void setIcon(int checkedId) {
        switch (checkedId) {
            case R.id.rb_front: {
                setSlidingMenuAndSearch();
            }
            break;
            case R.id.rb_guide: {
                setBeaconAndScan();
            }
            break;
            case R.id.rb_experience: {
                setSlidingMenuAndSearch();
            }
            break;
            case R.id.rb_service: {
                setSlidingMenuAndSearch();
            }
            break;
        }
    }

    private void setBeaconAndScan() {
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_beacon);
        mToolbar.setRightIconNormalResource(R.mipmap.ic_scan);
        mToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logi("TimeUtils: " + System.currentTimeMillis());
                Intent intent = new Intent(MainActivity.this, GuideBeaconActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setSlidingMenuAndSearch() {
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_personal);
        mToolbar.setRightIconNormalResource(R.mipmap.ic_ab_search);
        mToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingMenu.toggleMenu();
            }
        });
    }

    /**
     * Starts a zxing IntentIntegrator scan whose capture screen is QrScanActivity rather than the
     * library's default.
     */
    private void showScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(QrScanActivity.class);
        integrator.initiateScan();
    }

    @Override
    public void onClick(View v) {
        // Favorite opens ContainerActivity with the "type" extra set to "favorite". Language is
        // started for a result so that onActivityResult can relaunch this screen.
        switch (v.getId()) {
            case R.id.favorite:
                Intent intent = new Intent(MainActivity.this, ContainerActivity.class);
                intent.putExtra("type", "favorite");
                startActivity(intent);
                break;
            case R.id.test:
                Intent testIntent = new Intent(MainActivity.this, ContainerActivity.class);
                testIntent.putExtra("type", "test");
                startActivity(testIntent);
                break;
            case R.id.language:
                Intent languageIntent = new Intent(this, SwitchLanguageActivity.class);
                startActivityForResult(languageIntent, REQUEST_LANGUAGE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new locale. A language picked in SwitchLanguageActivity takes effect
        // through the relaunch in onActivityResult.
        LogHelper.logi("new config:" + newConfig.locale.toString());
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        mNetReceiver = new NetStateReceiver();
        // Wi-Fi state and Bluetooth adapter state broadcasts both go to the same receiver.
        registerReceiver(mNetReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must stay paired with the registration in onStart, because unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(mNetReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes, any result other than RESULT_CANCELED counts as success. An
        // exception while starting the Midarel service is caught and logged, so the activity keeps
        // running.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_CANCELED) {
            try {
                MidarelManager.getInstance(this).startService();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.logi("服务启动出错！");
            }
        } else if (requestCode == REQUEST_LANGUAGE && resultCode != RESULT_CANCELED) {
            // finish() followed by startActivity replaces this instance with a new one, so views,
            // strings and fragments are all created again.
            finish();
            startActivity(new Intent(MainActivity.this, MainActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the sliding menu's own onResume.
        mSlidingMenu.onResume();
    }

}
