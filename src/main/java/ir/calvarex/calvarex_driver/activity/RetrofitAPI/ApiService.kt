/*
 * Declares the driver app's HTTP endpoints for Retrofit, which generates the implementation. The
 * endpoints cover profile and document uploads, staged sign-up, OTP and QR login, settings,
 * shuttle services and passengers, car lookups, location reporting, token refresh, push-token
 * registration and trip events. Methods returning Response<T> hand every HTTP status to the
 * caller. Those returning a bare body type throw on a non-2xx reply, and savePushToken returns a
 * Call that does nothing until executed or enqueued. Paths with a leading slash resolve from the
 * host root, while those without resolve under the base URL's path.
 */
package ir.calvarex.calvarex_driver.activity.RetrofitAPI

import ir.calvarex.calvarex_driver.activity.Model.AddTripEventRequest
import ir.calvarex.calvarex_driver.activity.Model.ApiResponse
import ir.calvarex.calvarex_driver.activity.Model.ApiDataResponse
import ir.calvarex.calvarex_driver.activity.Model.AppSettings
import ir.calvarex.calvarex_driver.activity.Model.AuthenticationResponseWrapper
import ir.calvarex.calvarex_driver.activity.Model.CarColor
import ir.calvarex.calvarex_driver.activity.Model.CarType
import ir.calvarex.calvarex_driver.activity.Model.GenerateJwtRequest
import ir.calvarex.calvarex_driver.activity.Model.GetMyProfileResponse
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginDuringRegisterResponse
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginRequest
import ir.calvarex.calvarex_driver.activity.Model.OtpLoginResponse
import ir.calvarex.calvarex_driver.activity.Model.PassengerResponse
import ir.calvarex.calvarex_driver.activity.Model.PassengerResponseAll
import ir.calvarex.calvarex_driver.activity.Model.PendingLocationDto
import ir.calvarex.calvarex_driver.activity.Model.PushTokenRequest
import ir.calvarex.calvarex_driver.activity.Model.QrLoginRequest
import ir.calvarex.calvarex_driver.activity.Model.QrLoginResponse
import ir.calvarex.calvarex_driver.activity.Model.SendLocationRequest
import ir.calvarex.calvarex_driver.activity.Model.ShuttleServiceResponse
import ir.calvarex.calvarex_driver.activity.Model.SignOutResponse
import ir.calvarex.calvarex_driver.activity.Model.SignUpFirstStepRequest
import ir.calvarex.calvarex_driver.activity.Model.SignUpFirstStepResponse
import ir.calvarex.calvarex_driver.activity.Model.SignUpForthStepRequest
import ir.calvarex.calvarex_driver.activity.Model.SignUpSecondStepRequest
import ir.calvarex.calvarex_driver.activity.Model.SignUpThirdStepRequest
import ir.calvarex.calvarex_driver.activity.Model.TripEventTypeDto
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileRequest
import ir.calvarex.calvarex_driver.activity.Model.UpdateProfileResponse
import ir.calvarex.calvarex_driver.activity.Model.UploadDocumentResponse
import ir.calvarex.calvarex_driver.activity.Model.VehicleBrand
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * Returns Response so a non-2xx reply reaches the caller as a status rather than an exception;
     * unlike updateProfile, the path has no leading slash.
     */
    @GET("api/driver/Panel/GetMyProfile")
    suspend fun getMyProfile(): Response<GetMyProfileResponse>

    /**
     * Returns the parsed body directly, so a non-2xx reply throws HttpException and a network
     * failure throws IOException; callers need a try block.
     */
    @PUT("/api/driver/Panel/UpdateProfile")
    suspend fun updateProfile(
        @Body request: UpdateProfileRequest
    ): UpdateProfileResponse


    /**
     * The type query picks which document the file is stored as. The Part carries its own form
     * name and file name, so whoever builds the MultipartBody.Part sets them, not this
     * declaration.
     */
    @Multipart
    @POST("api/driver/Panel/CompleteDriverDocumentsFiles")
    suspend fun uploadDriverDocument(
        @Query("type") type: Int,
        @Part file: MultipartBody.Part
    ): Response<UploadDocumentResponse>

    @Multipart
    @POST("api/driver/Panel/CompleteCarDocumentsFiles")
    suspend fun uploadCarDocument(
        @Query("type") type: Int,
        @Part file: MultipartBody.Part
    ): Response<UploadDocumentResponse>



                    //Register Section//

    @POST("/api/driver/DriverSignUp/SignUpFirstStep")
    suspend fun signUpFirstStep(
        @Body body: SignUpFirstStepRequest
    ): Response<SignUpFirstStepResponse>

    /**
     * Sign-up steps two to four send a JSON body and return Response<Unit>, so a successful body
     * is discarded and only the status code shows whether the step was accepted.
     */
    @POST("/api/driver/DriverSignUp/SignUpSecondStep")
    suspend fun signUpSecondStep(
        @Body body: SignUpSecondStepRequest
    ):Response<Unit>



    @POST("/api/driver/DriverSignUp/SignUpThirdStep")
    suspend fun signUpThirdStep(
        @Body body: SignUpThirdStepRequest
    ): Response<Unit>



    @POST("/api/driver/DriverSignUp/SignUpForthStep")
    suspend fun signUpForthStep(
        @Body body: SignUpForthStepRequest
    ): Response<Unit>


    /**
     * Sends a POST with no body and reads no response body, so success is judged only from the
     * status code.
     */
    @POST("/api/driver/DriverSignUp/SignUpFinalStep")
    suspend fun signUpFinalStep(): Response<Unit>



    /**
     * Uploads one sign-up document per call, with docType in the query; unlike the panel uploads,
     * it returns no parsed body.
     */
    @Multipart
    @POST("/api/driver/DriverSignUp/SignUpSecondStepAddDriverDocuments")
    suspend fun uploadDriverDocsRegister(
        @Query("type") docType: Int,
        @Part file: MultipartBody.Part
    ): Response<Unit>



    /**
     * Each element of parts is sent as its own multipart part, so several files and fields travel
     * in one request.
     */
    @Multipart
    @POST("/api/driver/DriverSignUp/SignUpFifthStep")
    suspend fun signUpFifthStep(
        @Part parts: List<MultipartBody.Part>
    ): Response<Unit>





                                //Login Section//

    @POST("api/driver/DriverLogin/OTPLogin")
    suspend fun otpLogin(@Body body: OtpLoginRequest): Response<OtpLoginResponse>

    /**
     * Both query names are sent exactly as written, including their capital letters, and
     * deviceType is sent as 1 when the caller omits it. Response<Void> leaves the body null, so
     * only the status shows whether the SMS request was accepted.
     */
    @GET("/api/driver/DriverLogin/SendSmsOtp")
    suspend fun sendSmsOtp(
        @Query("phoneNumber") phoneNumber: String,
        @Query("DeviceIdentifier") deviceIdentifier: String,
        @Query("DeviceType") deviceType: Int = 1
    ): Response<Void>


    @POST("/api/driver/DriverLogin/OTPLoginDuringSignUp")
    suspend fun otpRegisteration(@Body body: OtpLoginRequest): Response<OtpLoginDuringRegisterResponse>



                                      //QR Login Section//

    @POST("/api/driver/DriverLogin/QRCodeLogin")
    suspend fun loginWithQr(
        @Header("Authorization") authorization: String,
        @Body body: QrLoginRequest
    ): Response<QrLoginResponse>



    /**
     * The body comes back as a String rather than a model, so the converter installed on the
     * Retrofit instance must be able to produce a String.
     */
    @GET("api/driver/DriverAppSettings/GetDriverSignUpRules")
    suspend fun getDriverSignUpRules(): Response<String>




    /**
     * Returns AppSettings directly, so any HTTP or network failure surfaces as an exception rather
     * than a status.
     */
    @GET("api/driver/DriverAppSettings/GetDriverAppSettings")
    suspend fun getAppSettings(): AppSettings


    @POST("/api/driver/DriverLogin/SignOut")
    suspend fun signOut(): Response<SignOutResponse>





                                                // GET ALL Services //

    @GET("/api/driver/ShuttleService/GetAll")
    suspend fun getAllServices(): ShuttleServiceResponse




                                            // GET ALL Passenger In Active shuttle WorkShift State//

    @GET("/api/driver/ShuttleService/GetAllPassengersInActiveWorkShiftStateInShuttleService")
    suspend fun getPassengers(
        @Query("shuttleServiceId") serviceId: Int
    ): PassengerResponse


                                               // GET ALL Passenger In shuttle Service//

    @GET("/api/driver/ShuttleService/GetAllPassengersInShuttleService")
    suspend fun getAllPassengers(
        @Query("shuttleServiceId") serviceId: Int
    ): PassengerResponseAll






                                                    //Car Fetchs Section//


    @GET("/api/driver/CarInfo/GetAllCarColors")
    suspend fun getAllCarColors(): Response<List<CarColor>>

    // دریافت لیست برندهای خودرو
    @GET("/api/driver/CarInfo/GetAllVehicleBrands")
    suspend fun getAllVehicleBrands(): Response<List<VehicleBrand>>

    // دریافت انواع خودرو بر اساس شناسه برند
    @GET("/api/driver/CarInfo/GetAllCarTypes")
    suspend fun getAllCarTypes(
        @Query("vehicleBrandId") vehicleBrandId: Int
    ): Response<List<CarType>>











                                                //Location Section//
    @POST("/api/driver/Location/Send")
    suspend fun sendLocation(@Body locationRequest: SendLocationRequest): Response<Unit>


    /**
     * Posts all queued locations at once as one JSON array; an empty list still sends a request
     * with an empty array.
     */
    @POST("/api/driver/Location/BulkSend")
    suspend fun bulkSendLocations(
        @Body body: List<PendingLocationDto>
    ): Response<Unit>
                                                //End Location Section//




                                                //JWT Section//

    @POST("/api/driver/DriverLogin/GenerateNewJWTToken")
    suspend fun generateNewJwtToken(
        @Body request: GenerateJwtRequest
    ): AuthenticationResponseWrapper













                                                     //Firebase Section//

    @POST("/api/Account/RegisterFCMToken")
    fun savePushToken(@Body request: PushTokenRequest): Call<ApiResponse>














                                                        //Shuttle Start //

    @GET("api/driver/ShuttleTripEventType/GetAll")
    suspend fun getTripEventTypes(): Response<ApiDataResponse<List<TripEventTypeDto>>>



    /**
     * Response<Void> gives a null body even on success, so the caller reads only the status code
     * to learn whether the event was recorded.
     */
    @POST("api/driver/ShuttleTripEvent/Add")
    suspend fun addTripEvent(@Body request: AddTripEventRequest): Response<Void>
                                                        //Shutttle END//

}
