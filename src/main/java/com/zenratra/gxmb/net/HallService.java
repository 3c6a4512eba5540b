/*
 * Retrofit interface for sub-venues: one call pages the list, one loads a venue by id, and one
 * loads news for a venue.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.HallModel;
import com.zenratra.gxmb.model.NewsModel;
import com.zenratra.gxmb.model.VenueDetailModel;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface HallService {
    @GET("/customer/gxmb/sub_venues")
    Observable<HallModel> getHallList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/customer/gxmb/sub_venue/{vid}")
    Observable<VenueDetailModel> getHallById(@Path("vid") int vid);

    /**
     * The query key is sub_vid, although the Java parameter is named vid.
     */
    @GET("/customer/gxmb/news")
    Observable<NewsModel> getNews(@Query("sub_vid") int vid);
}
