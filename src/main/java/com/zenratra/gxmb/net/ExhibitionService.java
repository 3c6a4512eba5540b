/*
 * Retrofit interface for a single event, keyed by the same numeric id in the path: one call loads
 * its detail and the other loads the exhibits linked to it.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ExhibitionModel;
import com.zenratra.gxmb.model.ExperienceModel;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface ExhibitionService {
    @GET("/customer/gxmb/event/{id}")
    Observable<ExhibitionModel> getExhibitionDetail(@Path("id") int id);

    @GET("/customer/gxmb/event/{id}/exhibits")
    Observable<ExperienceModel> getRelativeExhibit(@Path("id") int id);
}
