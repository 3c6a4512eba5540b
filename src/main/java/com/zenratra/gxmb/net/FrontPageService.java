/*
 * Retrofit interface for the home screen: one call loads the slide data, and the other pages
 * through the home listing using offset and limit.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ExhibitionListModel;
import com.zenratra.gxmb.model.SlideModel;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface FrontPageService {
   @GET("/customer/gxmb/home/slides")
    Observable<SlideModel> getSlideData();

    @GET("/customer/gxmb/home")
    Observable<ExhibitionListModel> getExhibitionList(@Query("offset") int offset, @Query("limit") int limit);
}
