/*
 * Retrofit interface for resource listings and image categories, each paged by offset and limit
 * query parameters.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ExperienceModel;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface ExperienceService {
    @GET("/customer/gxmb/resources")
    Observable<ExperienceModel> getExperienceService(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    @GET("/customer/gxmb/resources/image/categories")
    Observable<ExperienceModel> getImageCategories(@Query("pid") int pid, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Overload of the first method with an added cate query parameter; both send GET to the same
     * resources path, so only this form passes a category filter.
     */
    @GET("/customer/gxmb/resources")
    Observable<ExperienceModel> getExperienceService(@Query("type") int type, @Query("cate") int cate, @Query("offset") int offset, @Query("limit") int limit);
}
