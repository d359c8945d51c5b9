package com.norranor.hdef.api;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitSpiceService;

import retrofit.converter.Converter;

/**
 * RoboSpice service that runs the app's requests against {@link Api.Service}. Bodies are converted
 * by {@link JacksonConverter}; cached results (e.g. the Facebook messages) are stored in files
 * through the same converter. The server address is the system property "hdef.api.url", by
 * default {@link Api#URL}.
 */
public class RetrofitApiService extends RetrofitSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(Api.Service.class);
    }

    @Override
    protected String getServerUrl() {
        return System.getProperty("hdef.api.url", Api.URL);
    }

    @Override
    protected Converter createConverter() {
        return new JacksonConverter();
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new RetrofitObjectPersisterFactory(application, getConverter()));
        return cacheManager;
    }
}
