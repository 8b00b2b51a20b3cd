/*
 * Loads start-up data: app config for a version, supported languages, labels and error labels for
 * a language, and reference data, each as a cold Observable.
 */
package com.renmerex.mycosta.network.service;

import com.renmerex.mycosta.network.config.Config;
import com.renmerex.mycosta.network.config.ErrorLabelsResponse;
import com.renmerex.mycosta.network.language.Language;
import com.renmerex.mycosta.network.language.ResponseSupportedLanguages;
import com.renmerex.mycosta.network.referencedata.ReferenceData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StartUpService {

    @GET("/api/app-config")
    Observable<Config> config(@Query("version") String version);

    @GET("/api/supported-languages")
    Observable<ResponseSupportedLanguages> supportedLanguages();

    @GET("/api/labels")
    Observable<Language> languages(@Query("lang") String lang);

    /**
     * The only relative path here, so it resolves under the base URL's path while the others start
     * at the host root.
     */
    @GET("api/error-labels")
    Observable<ErrorLabelsResponse> getErrorLabels(@Query("lang") String lang);

    @GET("/api/referencedata")
    Observable<ReferenceData> referenceData();

}
