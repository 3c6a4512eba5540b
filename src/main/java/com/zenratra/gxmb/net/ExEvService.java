/*
 * Retrofit interface that returns one page of events, with offset and limit sent as query
 * parameters for paging.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ExEvModel;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface ExEvService {
    @GET("/customer/gxmb/events")
    Observable<ExEvModel> getExEvList(@Query("offset") int offset, @Query("limit") int limit);
}
