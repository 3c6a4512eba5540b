/*
 * Opens driving directions from the last location fix to a destination set by setDest, using
 * whichever of three map apps is installed. The constructor checks the three packages, hides the
 * buttons for missing ones, and builds a full-window popup whose buttons launch a map and then
 * close the popup. showNavigationDialog picks the route: a web page when no app is installed, the
 * single app directly, or the popup so the user can choose. Each launcher reads the origin from
 * LocationUtil, and setDest must come first, or the destination fields are still null or 0.
 */
package com.zenratra.gxmb.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenratra.gxmb.R;

import java.net.URISyntaxException;

public class NavigationUtil {
    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_GAODE = "com.autonavi.minimap";
    private static final String PKG_GOOGLE = "com.google.android.apps.maps";
    private final PopupWindow mSelectWin;
    private double mLng;
    private double mLat;
    private String mDestAddress;
    private String mCity;
    /**
     * Starts at 3 and drops by one for each package that is not installed.
     */
    private int mMapAppCount;
    /**
     * Holds the index, in packages order, of the last installed package; showNavigationDialog uses
     * it only when exactly one app is installed.
     */
    private int mMapIndex;

    private final Activity mContext;

    public NavigationUtil(final Activity context) {
        mContext = context;

        View selectView = LayoutInflater.from(context).inflate(R.layout.pop_nav_select, (ViewGroup) context.getWindow().getDecorView(), false);

        // 计算导航地图
        String[] packages = new String[]{PKG_BAIDU, PKG_GAODE, PKG_GOOGLE};
        int[] resIds = new int[]{R.id.bdMap, R.id.gdMap, R.id.googleMap};
        mMapAppCount = 3;
        // Example: if only PKG_GAODE is installed, bdMap and googleMap are hidden, mMapAppCount
        // ends at 1 and mMapIndex at 1, so showNavigationDialog calls toGdMap with no popup.
        for (int i = 0; i < packages.length; i++) {
            if (!AppUtil.isAppInstalled(context, packages[i])) {
                mMapAppCount--;
                selectView.findViewById(resIds[i]).setVisibility(View.GONE);
            } else {
                mMapIndex = i;
            }
        }

        // 百度地图
        selectView.findViewById(R.id.bdMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBdMap();
                dismissDialog();
            }
        });

        // 高德地图
        selectView.findViewById(R.id.gdMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGdMap();
                dismissDialog();
            }
        });

        // 谷歌地图
        selectView.findViewById(R.id.googleMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoogleMap();
                dismissDialog();
            }
        });

        // 取消
        selectView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        // The view was inflated against the decor view without being attached, so its XML layout
        // params apply; the popup fills the window and is reused on every show.
        mSelectWin = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSelectWin.setAnimationStyle(R.style.fadeAnimation);

    }

    public void setDest(String city, String dest, double lat, double lng) {
        mCity = city;
        mDestAddress = dest;
        mLat = lat;
        mLng = lng;
    }

    public void showNavigationDialog() {
        // 导航
        if (mMapAppCount == 0) {
            toWebBdMap();
        } else if (mMapAppCount == 1) {
            switch (mMapIndex) {
                case 0:
                    toBdMap();
                    break;
                case 1:
                    toGdMap();
                    break;
                case 2:
                    toGoogleMap();
                    break;
            }
        } else if (mMapAppCount > 1) {
            // Anchored at the bottom of the activity's decor view.
            mSelectWin.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void toWebBdMap() {
        // Without a location fix this does nothing, unlike the app launchers, which show a toast.
        if (LocationUtil.getInstance().isGetLocation()) {
            double latitude = LocationUtil.getInstance().getLatitude();
            double longitude = LocationUtil.getInstance().getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Only the destination address and city are URI-encoded; the location label and app
            // name are inserted as they are.
            String url = "http://api.map.baidu.com/direction?origin=latlng:"
                    + latitude
                    + "," + longitude + "|name:" + mContext.getString(R.string.my_location) + "&" + "destination=" + "latlng:"
                    + mLat + "," + mLng + "|name:" + Uri.encode(mDestAddress) + "&mode=driving&region=" + Uri.encode(mCity) + "&output=html&src="
                    + "dlj|" + mContext.getString(R.string.app_name);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent); // 启动调用
        }
    }

    public void dismissDialog() {
        if (mSelectWin.isShowing()) {
            mSelectWin.dismiss();
        }
    }

    private void toBdMap() {
        if (LocationUtil.getInstance().isGetLocation()) {
            // 位置导航
            double latitude = LocationUtil.getInstance().getLatitude();
            double longitude = LocationUtil.getInstance().getLongitude();
            // The string is an intent URI with scheme bdapp and package PKG_BAIDU. If
            // Intent.parseUri rejects it, the same toast as for a missing location fix is shown.
            String intentString = "intent://map/direction?" + "origin=latlng:"
                    + latitude + "," + longitude
                    + "|name:" + mContext.getString(R.string.my_location) + "&destination=name:" + Uri.encode(mDestAddress)
                    + "|latlng:" + mLat + "," + mLng
                    + "&mode=driving&region=" + Uri.encode(mCity)
                    + "&src=glj|" + mContext.getString(R.string.app_name) + "#Intent;scheme=bdapp;package=" + PKG_BAIDU + ";end";
            try {
                mContext.startActivity(Intent.parseUri(intentString, 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                UiHelper.toastShort(R.string.map_sorry);
            }
        } else {
            UiHelper.toastShort(R.string.map_sorry);
        }
    }

    private void toGdMap() {
        if (LocationUtil.getInstance().isGetLocation()) {
            // 位置导航
            double latitude = LocationUtil.getInstance().getLatitude();
            double longitude = LocationUtil.getInstance().getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setPackage limits the VIEW intent to the PKG_GAODE app.
            intent.setPackage(PKG_GAODE);
            String intentString = "androidamap://route?" + "sourceApplication="
                    + mContext.getString(R.string.app_name) + "&slat=" + latitude + "&slon=" + longitude + "&sname="
                    + mContext.getString(R.string.my_location) + "&dlat=" + mLat + "&dlon="
                    + mLng + "&dname=" + Uri.encode(mDestAddress) + "&dev=0&m=0&t=2";
            intent.setData(Uri.parse(intentString));
            mContext.startActivity(intent); // 启动调用
        } else {
            UiHelper.toastShort(R.string.map_sorry);
        }
    }

    private void toGoogleMap() {
        if (LocationUtil.getInstance().isGetLocation()) {
            double latitude = LocationUtil.getInstance().getLatitude();
            double longitude = LocationUtil.getInstance().getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "http://maps.google.com/maps?" + "saddr=" + latitude + "," + longitude + "&daddr=" + mLat + "," + mLng;
            // Limiting the intent to PKG_GOOGLE makes the URL open in that app instead of a
            // browser.
            intent.setPackage(PKG_GOOGLE);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent); // 启动调用
        } else {
            UiHelper.toastShort(R.string.map_sorry);
        }
    }
}
