/*
 * Builds one Retrofit service for the news feed and comment endpoints and hands it out from a
 * static cache. It rebuilds the service whenever the host returned by HttpClient.serverUrl differs
 * from the one it was built for. Callers get Observables that still have to be subscribed, usually
 * through BasePresenter.addSubscription.
 */
package com.renberix.topnews.base;

import com.renberix.topnews.model.CommentPage;
import com.renberix.topnews.model.NewsItem;
import com.renberix.topnews.net.HttpClient;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The REST service of the news feed and its comments (JSON through Gson, answers as Observables).
 * Its host follows the same topnews.server setting as HttpClient.
 */
public class ApiClient {

    /** The feed's site; its items' sourceUrl paths are on it. */
    public static final String BASE_URL = "http://m.toutiao.com/";

    /**
     * apiService and apiBaseUrl form one pair: the service and the host it was built for.
     */
    private static ApiService apiService;
    private static String apiBaseUrl;

    /**
     * Synchronized so two threads cannot build two services at once or see the pair half updated.
     */
    public static synchronized ApiService getApiService() {
        String baseUrl = HttpClient.serverUrl(BASE_URL);
        // Built again when the server setting has changed since the last call.
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Stored only after build succeeds; Retrofit rejects a base URL that does not end in
            // '/', and in that case the previous pair stays.
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    public interface ApiService {

        /** The news list of one category. */
        @GET("api/news/list")
        Observable<List<NewsItem>> getNews(@Query("category") String categoryUuid);

        /** One page of an article's comments: pageSize comments from offset on. */
        @GET("api/comment/list")
        Observable<CommentPage> getComment(@Query("news_id") String newsId, @Query("user_id") String userId,
                                           @Query("offset") String offset, @Query("count") String pageSize);
    }
}
