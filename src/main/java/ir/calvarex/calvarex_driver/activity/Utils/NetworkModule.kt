package ir.calvarex.calvarex_driver.activity.Utils

import android.util.Log

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ir.calvarex.calvarex_driver.activity.Model.ApiResponse
import ir.calvarex.calvarex_driver.activity.Model.PushTokenRequest
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The backend address. It comes from the system property "calvarex.baseUrl"; without it the app
 * talks to the backend on this machine.
 */
fun getBaseUrl(): String = System.getProperty("calvarex.baseUrl") ?: "http://127.0.0.1:8080"

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideAuthInterceptor(pref: PreferenceManager): AuthInterceptor = AuthInterceptor(pref)

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    /**
     * Scalars come first so that endpoints returning a plain String get the body as it is.
     */
    @Provides
    @Singleton
    fun provideApiService(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(getBaseUrl())
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    /**
     * Sends the FCM token in the background; a failure is only logged.
     */
    fun savePushToken(apiService: ApiService, token: String) {
        apiService.savePushToken(PushTokenRequest(token)).enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                Log.d("NetworkModule", "push token sent: ${response.code()}")
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                Log.e("NetworkModule", "push token not sent", t)
            }
        })
    }
}
