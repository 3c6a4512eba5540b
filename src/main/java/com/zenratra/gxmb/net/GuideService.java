/*
 * Retrofit interface for guide data. It lists exhibits by category, looks up one exhibit by a
 * string key, and loads an exhibit's resources. It also posts beacon data and lists event
 * exhibits, and it finds points by coordinate id. Every call returns an RxJava Observable.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.BeaconPostModel;
import com.zenratra.gxmb.model.BeaconQueryModel;
import com.zenratra.gxmb.model.ExhibitListModel;
import com.zenratra.gxmb.model.ExhibitModel;
import com.zenratra.gxmb.model.ExhibitResourceModel;
import com.zenratra.gxmb.model.WifiExhibitsModel;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface GuideService {
    @GET("/customer/gxmb/exhibits")
    Observable<ExhibitListModel> getExhibits(@Query("cate") int cate, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The path value is a String named qrcode, so any string the caller passes becomes the {id}
     * segment as it stands.
     */
    @GET("/customer/gxmb/exhibit/{id}")
    Observable<ExhibitModel> getExhibitById(@Path("id") String qrcode);

    @GET("/customer/gxmb/exhibit/{id}/resources")
    Observable<ExhibitResourceModel> getExhibitResource(@Path("id") int exhibitId);

    /**
     * The BeaconPostModel goes out as the request body, serialized by the converter of the
     * Retrofit instance that created this service (Gson when built through NetUtil).
     */
    @POST("/customer/gxmb/beacons")
    Observable<BeaconQueryModel> queryBeacon(@Body BeaconPostModel postData);

    @GET("/customer/gxmb/event/{id}/exhibits")
    Observable<ExhibitModel> getRelativeExhibit(@Path("id") int id, @Query("offset")int offset,@Query("limit")int limit);

    /**
     * The vid value is fixed in the path string, and cid is added alongside it as a second query
     * parameter on each call.
     */
    @GET("/customer/gxmb/poi?vid=591")
    Observable<WifiExhibitsModel> getExhibitsByCoordinateId(@Query("cid") int coordinateId);
}
