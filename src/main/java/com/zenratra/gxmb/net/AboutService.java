/*
 * Retrofit interface whose single GET call emits the about-page article as an RxJava Observable.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ArticleModel;

import retrofit.http.GET;

import rx.Observable;

public interface AboutService {
    @GET("/customer/gxmb/article/about")
    Observable<ArticleModel> getAbout();
}
