/*
 * Declares the Retrofit endpoints the app calls. Each method returns an unexecuted Call that runs
 * only through execute or enqueue, and every endpoint sends and accepts JSON. Most POSTs use the
 * Score model as both the request body and the parsed response.
 */
package com.obdero.app.api;

import com.obdero.app.model.AppSettings;
import com.obdero.app.model.Feedback;
import com.obdero.app.model.Score;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIService {
    /**
     * The trailing slash matters because Retrofit appends a relative endpoint path such as Spin
     * after the base URL's last slash.
     */
    public static final String BASE_URL = "https://spinwheel-backend.example/api/";

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("Spin")
    Call<Score> getScore(@Body Score score);

    /**
     * Retrofit URL-encodes each path value into its segment, so an email address is escaped
     * instead of splitting the path, and the int version is inserted as decimal text.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("AppLoadTimeSettings/{Imei}/{Email}/{AppId}/{AppVersionNumber}")
    Call<AppSettings> getSettings(@Path("Imei") String Imei,@Path("Email") String Email, @Path("AppId") String appId,@Path("AppVersionNumber") int appVersionNumber);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("BusinessEnquiry")
    Call<String> sendFeedback(@Body Feedback feedback);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("PaymentHistory")
    Call<Score> getPaymentHistory(@Body Score score);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("Redeems")
    Call<Score> redeem(@Body Score score);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("DailyCheckIn")
    Call<Score> getDailyCheckInScore(@Body Score score);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("WatchVideo")
    Call<Score> getWatchVideoScore(@Body Score score);
}
