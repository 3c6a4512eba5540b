package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.SearchModel;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface SearchServer {
    /**
     * The keyword is URL-encoded into the query string together with the paging values.
     */
    @GET("/customer/gxmb/search")
    Observable<SearchModel> doSearch(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limt") int limit);
}
