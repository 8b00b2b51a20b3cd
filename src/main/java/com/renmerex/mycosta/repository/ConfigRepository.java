/*
 * Fetches a Config from the start-up service once and caches it for later callers. config()
 * returns the cached value at once when there is one; otherwise it requests it and stores the
 * arriving item through cacheConfig. getParameters and getAnalyticsConfig only see data after some
 * subscription to config() has received a result. clear() drops the singleton, so the next
 * getInstance builds a fresh object with no cached Config.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.config.Analytics;
import com.renmerex.mycosta.network.config.Config;
import com.renmerex.mycosta.network.config.Parameters;
import com.renmerex.mycosta.network.service.StartUpService;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public class ConfigRepository {
    private static ConfigRepository instance;
    private final StartUpService startUpService;
    private Config config;

    private ConfigRepository() {
        startUpService = NetworkClient.Companion.get().getStartUpService();
    }

    public static ConfigRepository getInstance() {
        if (instance == null) {
            instance = new ConfigRepository();
        }
        return instance;
    }

    /**
     * Relies on config() having cached a Config first; until then config is null.
     */
    public Parameters getParameters() {
        return config.getParameters();
    }

    public Analytics getAnalyticsConfig() {
        if (config != null) {
            return config.getAnalyticsConfig();
        } else {
            return null;
        }
    }


    public Single<Config> config() {

        if (config != null) {
            return Single.just(config);
        }

        // singleOrError makes the Single fail if the stream ends with no item or emits more than
        // one; doOnNext caches each item before that check.
        return startUpService.config("2.1.0").doOnNext(new Consumer<Config>() {
            @Override
            public void accept(Config config) throws Exception {
                cacheConfig(config);
            }
        }).singleOrError();
    }

    private void cacheConfig(Config config) {
        this.config = config;
    }

    public void clear() {
        instance = null;
    }

}
