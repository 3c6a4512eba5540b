package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.WifiLocModel;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface WifiService {
    /**
     * The MAC address, device type and count are posted as form fields to this path on the API
     * host.
     */
    @POST("/ServiceApi.asmx/GetMuStatusWithDeviceInfoWithJson")
    @FormUrlEncoded
    Observable<WifiLocModel> getWifiLocation(@Field("tagMac") String macAddress, @Field("deviceType") int deviceType, @Field("count") int count);
}
