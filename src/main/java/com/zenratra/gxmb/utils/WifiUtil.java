/*
 * Collects this device's Wi-Fi MAC address and scan results and asks a remote service, through
 * Retrofit with RxJava, for the devices recently seen for that MAC. Any non-empty device list is
 * handed to a registered CoordinateListener. One instance is shared through getInstance, and init
 * has to run before startListen or postRequest because it creates the service. An OkHttp
 * interceptor unwraps the service's XML reply, making the text of its first string element the
 * body that Gson converts. If that conversion fails, onNewModel parses the saved text itself. Scan
 * results arrive separately through a receiver that the caller registers and unregisters on an
 * activity.
 */
package com.zenratra.gxmb.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zenratra.gxmb.model.WifiLocModel;
import com.zenratra.gxmb.model.WifiLocPostModel;
import com.zenratra.gxmb.net.WifiService;
import com.google.gson.Gson;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.http.RealResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okio.Buffer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WifiUtil {

    /**
     * Raw body of the last intercepted reply, returned by getBody.
     */
    String mTestBody;
    /**
     * Text of the first string element of the last parsed reply; onNewModel uses it as a fallback
     * when conversion fails and clears it afterward.
     */
    String mContentFromIntercept;
    private CoordinateListener mPostListener;
    private boolean mIsScanOk;
    private String mPhoneMac;
    private WifiManager mManager;
    private List<ScanResult> mResultList;
    private BroadcastReceiver mWifiReceiver;
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static WifiUtil mInstance;
    protected Timer mPostTimer;
    private WifiService mWifiService;
    /**
     * Number of recent devices in the last successful reply, or 0 after an error.
     */
    int mWifiCount;
    /**
     * Error from the last failed request, cleared on success; getWifiException renders it as stack
     * trace text.
     */
    Throwable mWifiException;

    private WifiUtil(Context context) {
        mManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        setPhoneMac(context);
    }

    public static WifiUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WifiUtil(context);
        }
        return mInstance;
    }

    public static boolean checkWifiState(Activity activity) {
        ConnectivityManager conMan = (ConnectivityManager) activity.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Connecting counts as on, as well as connected.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return true;
        } else {
            return false;
        }
    }

    public static int getMajor(String mac) {
        int result = 0;
        try {
            // Joins the first two octets of a colon-separated MAC and parses them as hex:
            // "AB:CD:..." gives 0xABCD, which is 43981. Any parse or index failure returns 0.
            String[] split = mac.split(":");
            String content = split[0] + split[1];
            result = Integer.parseInt(content, 16);
        } catch (Exception e) {
        }
        return result;
    }

    public static int getMinor(String mac) {
        int result = 0;
        try {
            // Same as getMajor but uses the third and fourth octets, so results range from 0 to
            // 65535.
            String[] split = mac.split(":");
            String content = split[2] + split[3];
            result = Integer.parseInt(content, 16);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * get mac address for Marshmallow
     */
    public static String getMacInM() {
        // Looks only for the interface named wlan0 and formats its hardware address as uppercase
        // hex pairs joined by colons. Returns "" when that interface has no address, and null when
        // it is absent or enumeration throws.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : all) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte always gives two digits, because the formatter treats a
                    // negative byte as its unsigned value.
                    res1.append(String.format("%02X:", b));
                }
                // Drops the trailing colon the loop leaves.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
        }
        return null;
    }

    private static String getException(Throwable t) {
        String s = null;
        if (t == null) {
            return s;
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The stack trace is printed into a memory buffer so it can be returned as a string;
            // closing a ByteArrayOutputStream keeps its contents, so toString still works
            // afterward.
            t.printStackTrace(new PrintStream(baos));
        } finally {
            try {
                if (baos != null) baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toString();
    }

    public boolean setPhoneMac(Context context) {
        boolean ret = true;

        // Below API 23 the address comes from WifiManager's connection info; from 23 on it is read
        // from the wlan0 interface. Returns false when no address is obtained.
        if ((Build.VERSION.SDK_INT < 23)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();

            if (info != null) mPhoneMac = info.getMacAddress().toUpperCase();
            else ret = false;
        } else {
            mPhoneMac = getMacInM();
            if (mPhoneMac == null) {
                ret = false;
            }
        }
        return ret;
    }

    public int getWifiState() {
        return mManager.getWifiState();
    }

    public void init() {

        OkHttpClient mBaseClient = new OkHttpClient();
        mBaseClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // The body can be read only once, so it is copied into a string and a fresh
                // response is built on that copy; that rebuilt response is what is returned if XML
                // parsing fails.
                String body = new String(response.body().bytes());
                LogHelper.logi("body:" + body);
                mTestBody = body;
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                Response intercepted = response.newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), body)).build();
                try {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // Parses the raw body as XML and keeps the text of the first string element,
                    // which is what Gson is given to convert.
                    Document document = builder.parse(new ByteArrayInputStream(body.getBytes()));
                    NodeList node = document.getElementsByTagName("string");

                    mContentFromIntercept = node.item(0).getTextContent();
                    Response.Builder builderResp = response.newBuilder();

                    okio.Buffer bufferSource = new Buffer();
                    bufferSource.writeUtf8(mContentFromIntercept);
                    bufferSource.flush();

                    //prevent "Content-Length and stream length disagree"
                    Headers headerNew = response.headers().newBuilder()
                            .set("Content-Length", String.valueOf(bufferSource.size()))
                            .build();

                    // The replacement body pairs the updated headers with the buffer, while status
                    // and other headers come from the original response through newBuilder.
                    RealResponseBody body2 = new RealResponseBody(headerNew, bufferSource);
                    builderResp.body(body2);
                    intercepted = builderResp.build();
                    // Reading from a clone leaves the buffer that backs the response body unread
                    // for the converter.
                    String body3 = bufferSource.clone().readUtf8();
                    LogHelper.logi(mContentFromIntercept);
                    LogHelper.logi(body3);

                } catch (SAXException | ParserConfigurationException e) {
                    e.printStackTrace();
                }
                return intercepted;
            }
        });


        // The base URL comes from the gxmb.wifi.host system property, with a built-in default.
        // Replies become RxJava observables of Gson-converted models.
        Retrofit.Builder mBuilder = new Retrofit.Builder()
                .baseUrl(System.getProperty("gxmb.wifi.host", "http://192.168.16.10:8001"))
                .client(mBaseClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = mBuilder.build();
        mWifiService = retrofit.create(WifiService.class);
    }

    public boolean getIsScanOk() {
        return mIsScanOk;
    }

    public void registerReceiver(Activity activity) {

        // Listens only for scan-result broadcasts; pair it with unregisterReceiver on the same
        // activity.
        mWifiReceiver = new WifiReceiver();
        activity.registerReceiver(mWifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public void unregisterReceiver(Activity activity) {
        if (mWifiReceiver != null) {
            activity.unregisterReceiver(mWifiReceiver);
        }
    }

    public String getWifiData() {
        // Writes one line per access point in signal order, with SSID and BSSID joined by "##";
        // the result is empty until the first scan results arrive.
        StringBuilder info = new StringBuilder();
        if (mResultList != null) {
            for (ScanResult item : mResultList) {
                info.append(item.SSID);
                info.append("##");
                info.append(item.BSSID);
                info.append("\n");
            }
        }

        return info.toString();
    }

    public String getContentIntercept() {
        return mContentFromIntercept;
    }

    public String getBody() {
        return mTestBody;
    }

    private void sortByLevel(List<ScanResult> resultList) {
        // Swaps whenever a later entry has a stronger level, leaving the list strongest first;
        // levels are in dBm, so -40 sorts ahead of -70.
        for (int i = 0; i < resultList.size(); i++) {
            for (int j = i + 1; j < resultList.size(); j++) {
                if (resultList.get(i).level < resultList.get(j).level) {
                    ScanResult temp = resultList.get(i);
                    resultList.set(i, resultList.get(j));
                    resultList.set(j, temp);
                }
            }
        }
    }

    public void startListen() {
        if (mPostTimer != null) {
            stopListen();
        }
        // The scan request and the location post run one after the other on a new thread; the post
        // does not wait for scan results, which arrive later through the receiver.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIsScanOk = mManager.startScan();
                postRequest();
            }
        }
        ).start();
    }

    public void setCoordinateListener(CoordinateListener listener) {
        mPostListener = listener;
    }

    private byte[] getUdpData() {
        WifiLocPostModel model = new WifiLocPostModel();
        model.setHWId(mPhoneMac);
        IbeaconManager.getInstance().setModelData(model);


        String result = new Gson().toJson(model);
        LogHelper.logi("post data:" + result);

        return result.getBytes();
    }

    public void stopListen() {
        synchronized (this) {
            if (mPostTimer != null) {
                mPostTimer.cancel();
                mPostTimer = null;
            }
        }
    }

    public int getWifiCount() {
        return mWifiCount;
    }

    public String getWifiException() {
        if (mWifiException != null) return getException(mWifiException);
        else return null;
    }

    public void postRequest() {
        // The request runs on a new thread and the callbacks on the main thread, so the listener
        // is called on the UI thread. Both callbacks call onNewModel first, so the listener runs
        // before the count and error fields are updated.
        mWifiService.getWifiLocation(mPhoneMac, 2, 5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<WifiLocModel>() {
                    @Override
                    public void call(WifiLocModel wifiLocModel) {
                        onNewModel(wifiLocModel);
                        mWifiCount = wifiLocModel.getRecentDeviceList() == null ? 0
                                : wifiLocModel.getRecentDeviceList().size();
                        mWifiException = null;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null model makes onNewModel try the text the interceptor saved, so a
                        // reply that Gson could not convert may still reach the listener.
                        onNewModel(null);
                        LogHelper.e("error get location");
                        mWifiException = throwable;
                        mWifiCount = 0;
                        throwable.printStackTrace();
                    }
                }
        );
    }

    private void onNewModel(WifiLocModel wifiLocModel) {
        if (wifiLocModel == null && mContentFromIntercept != null) {
            // Fallback parse of the saved text, which is then cleared so this path uses it at most
            // once.
            wifiLocModel = new Gson().fromJson(mContentFromIntercept, WifiLocModel.class);
            mContentFromIntercept = null;
        }
        if (wifiLocModel != null && mPostListener != null) {
            List<WifiLocModel.RecentDeviceListEntity> dataList = wifiLocModel.getRecentDeviceList();
            // The listener is called only with a non-empty list: an empty list gives neither a
            // callback nor a log, while a null model or a missing listener is logged.
            if (dataList != null && dataList.size() > 0) {
                mPostListener.onNewCoordinateId(dataList);
            }
        } else {
            LogHelper.logi("-->no wifi data");
        }
    }

    public String getMac() {
        return mPhoneMac;
    }

    class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only scan-result broadcasts replace the stored list, which is sorted in place before
            // getWifiData reads it.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                mResultList = mManager.getScanResults();
                sortByLevel(mResultList);
            }
        }

    }

    /**
     * Receives the non-empty recent-device list from each usable reply, on the main thread when
     * the reply comes through postRequest.
     */
    public interface CoordinateListener {
        public void onNewCoordinateId(List<WifiLocModel.RecentDeviceListEntity> deviceList);
    }
}
