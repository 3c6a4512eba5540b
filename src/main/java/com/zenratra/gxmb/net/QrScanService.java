package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ScanResultModel;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface QrScanService {
    /**
     * The scanned text is sent as the form-encoded field str.
     */
    @POST("/customer/gxmb/scan")
    @FormUrlEncoded
    Observable<ScanResultModel> postScanData(@Field("str") String str);
}
