/*
 * Runs a single-shot barcode scan whose camera lifecycle is driven by a CaptureManager that
 * receives each activity callback. On a decode, the screen is masked, the scanner paused and a
 * beep played, and the result string is posted to QrScanService. The returned URL is parsed into
 * an Intent, narrowed by restrictTarget and started, and then this activity finishes. A malformed
 * URL or a request error hides the mask, resumes the scanner and calls doSearch again. The back
 * button returns RESULT_CANCELED.
 */
package com.zenratra.gxmb.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ScanResultModel;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.net.QrScanService;
import com.zenratra.gxmb.utils.UiHelper;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.net.URISyntaxException;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QrScanActivity extends BaseActivity {
    private CaptureManager capture;
    private CompoundBarcodeView barcodeScannerView;
    private BeepManager beepManager;
    /**
     * Visible from a decode until the request succeeds or fails; each failure path hides it again.
     */
    private View mMaskView;

    private QrScanService mScanService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScanService = NetUtil.getInstance().create(QrScanService.class);
        barcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
        mMaskView = findViewById(R.id.mask_layer);
        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the launching Intent and any saved state before scanning
        // begins.
        capture.initializeFromIntent(getIntent(), savedInstanceState);

        beepManager = new BeepManager(this);

        // Arms scanning once; later scans are armed only by the failure paths inside doSearch.
        doSearch();
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayout() {
        return R.layout.custom_scan_layout;
    }

    private void doSearch() {
        // decodeSingle delivers just one result, so each further scan needs a new call.
        barcodeScannerView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                mMaskView.setVisibility(View.VISIBLE);
                barcodeScannerView.pause();
                beepManager.playBeepSoundAndVibrate();
                String resultStr = result.toString();
                // The request is subscribed on a new thread and observed on the main thread, where
                // both callbacks touch views and start activities. The subscription is added to
                // the inherited mCompositeSubscription.
                Subscription subscribe = mScanService.postScanData(resultStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new Action1<ScanResultModel>() {
                            @Override
                            public void call(ScanResultModel scanResultModel) {
                                try {
                                    // parseUri turns the returned URL, including any #Intent;
                                    // suffix, into an Intent, which restrictTarget narrows before
                                    // it is started.
                                    Intent intent = restrictTarget(Intent.parseUri(scanResultModel.getResult().getUrl(), 0));
                                    startActivity(intent);
                                    finish();
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                    UiHelper.toastShort(R.string.error_on_data);
                                    mMaskView.setVisibility(View.GONE);
                                    barcodeScannerView.resume();
                                    doSearch();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                UiHelper.toastShort("数据解析失败，请重试！");
                                throwable.printStackTrace();

                                // Hide the mask and start scanning again.
                                mMaskView.setVisibility(View.GONE);
                                barcodeScannerView.resume();
                                doSearch();
                            }
                        });
                mCompositeSubscription.add(subscribe);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> list) {

            }
        });
    }

    private Intent restrictTarget(Intent intent) {
        // Clears any selector and the read and write URI grant flags. The target package is the
        // explicit component's package, or else the Intent's package. If it differs from this
        // app's package, including when both are null, the component is dropped and
        // CATEGORY_BROWSABLE is added. For example, an Intent naming another app's component
        // becomes implicit and browsable, while one naming this app's own activity keeps its
        // component.
        intent.setSelector(null);
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ComponentName component = intent.getComponent();
        String targetPackage = component != null ? component.getPackageName() : intent.getPackage();
        if (!getPackageName().equals(targetPackage)) {
            intent.setComponent(null);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets CaptureManager store its state in the same bundle that onCreate passes back to it.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the activity handles it only when the view
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_qr_scan);
    }

}
