/*
 * Retrofit interface that fetches one article, placing the numeric id into the {id} path segment
 * and emitting the result as an Observable.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.model.ArticleModel;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface ArticleService {
    @GET("/customer/gxmb/article/{id}")
    Observable<ArticleModel> getArticleDetail(@Path("id") int id);
}
