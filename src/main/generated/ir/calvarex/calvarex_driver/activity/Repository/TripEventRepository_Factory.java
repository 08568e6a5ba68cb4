/*
 * Builds TripEventRepository objects for Dagger from an ApiService and a PreferenceManager. create
 * stores the two providers. Each get() resolves them, the API first, and passes both values to
 * newInstance.
 */
package ir.calvarex.calvarex_driver.activity.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService;
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager;

public final class TripEventRepository_Factory implements Factory<TripEventRepository> {
    private final Provider<ApiService> apiProvider;
    private final Provider<PreferenceManager> prefProvider;

    public TripEventRepository_Factory(
            Provider<ApiService> apiProvider,
            Provider<PreferenceManager> prefProvider
    ) {
        this.apiProvider = apiProvider;
        this.prefProvider = prefProvider;
    }

    @Override
    public TripEventRepository get() {
        return newInstance(apiProvider.get(), prefProvider.get());
    }

    public static TripEventRepository_Factory create(
            Provider<ApiService> apiProvider,
            Provider<PreferenceManager> prefProvider
    ) {
        return new TripEventRepository_Factory(apiProvider, prefProvider);
    }

    /**
     * Static construction path that bypasses the providers, for callers that already hold both the
     * API service and the preference manager.
     */
    public static TripEventRepository newInstance(ApiService api, PreferenceManager pref) {
        return new TripEventRepository(api, pref);
    }
}
