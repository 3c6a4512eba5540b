/*
 * Runs the guide screen that works from beacons and Wi-Fi. GuideBeaconAdapter reports its item
 * count through DataListener, and the scanning animation shows whenever that count is not
 * positive. onStart asks the user to open Wi-Fi if it is off, starts the animation and the
 * adapter, checks Bluetooth and registers the Wi-Fi receiver. onStop stops the adapter,
 * unregisters the receiver and stops the beacon service. onActivityResult handles the Bluetooth
 * and Wi-Fi settings requests, and the hidden right toolbar icon opens a dialog of diagnostic
 * values.
 */
package com.zenratra.gxmb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.GuideBeaconAdapter;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.IBeaconUtil;
import com.zenratra.gxmb.utils.IbeaconManager;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.WifiUtil;
import com.midarel.cloud.MidarelManager;

public class GuideBeaconActivity extends ToolbarActivity {

    /**
     * Request code passed to checkBlueTooth and matched in onActivityResult; it differs from the
     * 0x1111 code used for Wi-Fi settings.
     */
    private static final int REQUEST_ENABLE_BT = 0x2222;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.scanning)
    ImageView mScan;

    GuideBeaconAdapter mAdapter;

    @Override
    protected void initViews() {
        mToolbar.setRightIconVisibility(View.INVISIBLE);

        mToolbar.setTitleRes(R.string.guide_beacon_title);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);

        mAdapter = new GuideBeaconAdapter(this);
        mList.setAdapter(mAdapter);
        mAdapter.setDataListener(new GuideBeaconAdapter.DataListener() {
            @Override
            public void dataChanged(final int count) {
                // The animation change is posted with runOnUiThread, so the views are only touched
                // on the main thread whichever thread calls dataChanged.
                GuideBeaconActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A count of 0 or less restarts the scanning animation; any positive count
                        // hides it.
                        if (count > 0) {
                            stopAnim();
                        } else {
                            startAnim();
                        }
                    }
                });
            }
        });

        // The right icon was made invisible above, but this handler still opens the diagnostic
        // dialog.
        mToolbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugInfo();
            }
        });
    }

    /**
     * Gathers state from the WifiUtil and IbeaconManager singletons and from the adapter into one
     * text. On dismiss, that same text is copied to the clipboard and a confirming toast appears.
     */
    private void showDebugInfo() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        final String message = "mac:" + WifiUtil.getInstance(this).getMac()
                + "\nbeaconCount:" + IbeaconManager.getInstance().getBeaconCount()
                + "\nwifiScan_ok:" + WifiUtil.getInstance(this).getIsScanOk()
                + "\nbody:" + WifiUtil.getInstance(this).getBody()
                + "\ncontent_intercept:" + WifiUtil.getInstance(this).getContentIntercept()
                + "\nwifiList:" + WifiUtil.getInstance(this).getWifiData()
                + "\nwifiException:" + WifiUtil.getInstance(this).getWifiException()
                + "\nwifiCount:" + WifiUtil.getInstance(this).getWifiCount()
                + "\nkeys:" + mAdapter.getKeys()
                + "\nhasPosted:" + mAdapter.getHasPosted()
                + "\n";
        ab.setTitle("TEST").setMessage(message);
        AlertDialog alertDialog = ab.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtil.clipText(GuideBeaconActivity.this, message);
                UiHelper.toastShort("调试信息已经复制到粘贴板");
            }
        });
    }

    private void startAnim() {
        // The visibility check keeps repeated calls from restarting the frame animation. The
        // ImageView's drawable must be an AnimationDrawable, or the cast fails.
        if (mScan.getVisibility() != View.VISIBLE) {
            mScan.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) mScan.getDrawable();
            anim.start();
        }
    }

    private void stopAnim() {
        // Mirrors startAnim: it only acts when the image is not already gone.
        if (mScan.getVisibility() != View.GONE) {
            mScan.setVisibility(View.GONE);
            AnimationDrawable anim = (AnimationDrawable) mScan.getDrawable();
            anim.stop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The dialog does not block; the rest of onStart runs at once whether or not Wi-Fi is on.
        if (!WifiUtil.checkWifiState(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.wifi_open_title).setMessage(R.string.wifi_open_hint)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiHelper.toastShort(R.string.wifi_open_cancel_hint);
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent wifiSettingsIntent = new Intent(
                                    Settings.ACTION_WIFI_SETTINGS);
                            // 0x1111 is matched in onActivityResult to show the location-hint
                            // toast when the user returns from settings.
                            startActivityForResult(wifiSettingsIntent, 0x1111);
                        }
                    });
            builder.show();
        }

        // The animation starts on each start and stays until the adapter reports items.
        startAnim();
        mAdapter.onStart();

        // Any answer to the Bluetooth request comes back through onActivityResult with
        // REQUEST_ENABLE_BT.
        IBeaconUtil.checkBlueTooth(this, REQUEST_ENABLE_BT);

        LogHelper.logi("TimeUtils: " + System.currentTimeMillis());
        WifiUtil.getInstance(this).registerReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED counts as Bluetooth enabled and starts the
        // manager's service; a failure there is only logged.
        if (requestCode == REQUEST_ENABLE_BT && resultCode != Activity.RESULT_CANCELED) {
            try {
                MidarelManager.getInstance(this).startService();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.logi("服务启动出错！");
            }
        }

        // 0x1111 is the request code used when opening the Wi-Fi settings
        if (requestCode == 0x1111) {
            UiHelper.toastShort(R.string.wifi_getting_location);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Every other request code lands here when cancelled, including REQUEST_ENABLE_BT.
            UiHelper.toastShort(R.string.scan_cancel);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_guide_beacon;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Adapter work, the Wi-Fi receiver and the beacon service are all released here, pairing
        // with what onStart set up.
        mAdapter.onStop();
        WifiUtil.getInstance(this).unregisterReceiver(this);
        IBeaconUtil.stopService(this);
        // Makes the scanning image visible again, so the screen shows the scanning state when it
        // is next started.
        startAnim();
    }
}
