/*
 * Declares the shop's backend calls for Retrofit as suspend functions, covering account,
 * catalogue, favourites, cart and checkout, orders, content pages and gold price tools. Each
 * returns a Response wrapped around BaseRsm, so callers check the HTTP result before unwrapping
 * the payload. Requests use three styles: form fields, a JSON body object, and multipart for the
 * file upload. Relative paths resolve against the base URL of the Retrofit instance.
 */
package com.app.alghaida.data.network

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.domain.local.CartRqm
import com.app.alghaida.domain.local.Search
import com.app.alghaida.domain.remote.request.NewOrder
import com.app.alghaida.domain.remote.response.CheckOut
import com.app.alghaida.domain.remote.response.CheckOutCoupon
import com.app.alghaida.domain.remote.response.about.AboutRsm
import com.app.alghaida.domain.remote.response.ads.AdsRsm
import com.app.alghaida.domain.remote.response.cart.Cart
import com.app.alghaida.domain.remote.response.contact.Contacts
import com.app.alghaida.domain.remote.response.favorite.Favorite
import com.app.alghaida.domain.remote.response.home.HomeRsm
import com.app.alghaida.domain.remote.response.notification.NotificationRsm
import com.app.alghaida.domain.remote.response.orderDetails.OrderDetails
import com.app.alghaida.domain.remote.response.orders.Orders
import com.app.alghaida.domain.remote.response.productDetails.ProductDetails
import com.app.alghaida.domain.remote.response.user.UserRsm
import com.app.alghaida.domain.remote.response.zakat.Country
import com.app.alghaida.domain.remote.response.zakat.ZakatGold

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): Response<BaseRsm<UserRsm>>

    @FormUrlEncoded
    @POST("register")
    suspend fun signUp(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("civil_id") civilId: String?,
        @Field("phone") phone: String,
        @Field("address") address: String?,
        @Field("password") password: String,
        @Field("password_confirmation") passwordConfirmation: String
    ): Response<BaseRsm<UserRsm>>

    @FormUrlEncoded
    @POST("forget_password")
    suspend fun forgetPassword(
        @Field("email") email: String
    ): Response<BaseRsm<UserRsm>>

    /**
     * Every field here is non-null and always sent, including password and both size fields.
     */
    @FormUrlEncoded
    @POST("profile")
    suspend fun profileUpdate(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("civil_id") civilId: String,
        @Field("phone") phone: String,
        @Field("address") address: String,
        @Field("password") password: String,
        @Field("ring_sizes") ring_sizes: String,
        @Field("necklace_sizes") necklace_sizes: String
    ): Response<BaseRsm<UserRsm>>

    @GET("profile")
    suspend fun getProfile(): Response<BaseRsm<UserRsm>>

    @GET("home_screen")
    suspend fun getHomeScreen(): Response<BaseRsm<HomeRsm>>

    /**
     * The id replaces the {categoryId} placeholder, so 7 gives category/7; the response reuses the
     * home screen's shape.
     */
    @GET("category/{categoryId}")
    suspend fun getCategory(@Path("categoryId") categoryId: Int): Response<BaseRsm<HomeRsm>>

    @GET("product/{productId}")
    suspend fun getProductDetails(@Path("productId") productId: Int): Response<BaseRsm<ProductDetails>>

    /**
     * Sends the Search object as the request body, serialized by the converter the Retrofit
     * instance was built with.
     */
    @POST("search")
    suspend fun search(@Body search: Search): Response<BaseRsm<HomeRsm>>

    /**
     * A POST whose only input is the product id in the path; it has no body.
     */
    @POST("favourite_action/{productId}")
    suspend fun favoriteToggle(@Path("productId") productId: Int): Response<BaseRsm<Favorite>>

    @GET("favourites")
    suspend fun favourites(): Response<BaseRsm<Favorite>>

    @POST("cart")
    suspend fun checkCart(@Body cart: CartRqm): Response<BaseRsm<Cart>>

    /**
     * Sends the same NewOrder body that checkOut takes.
     */
    @POST("check_copoun")
    suspend fun checkCopoun(@Body order: NewOrder): Response<BaseRsm<CheckOutCoupon>>

    @POST("checkout")
    suspend fun checkOut(@Body order: NewOrder): Response<BaseRsm<CheckOut>>

    @GET("orders")
    suspend fun orders(): Response<BaseRsm<Orders>>

    @GET("order/{id}")
    suspend fun orderDetails(@Path("id") id: Int): Response<BaseRsm<OrderDetails>>

    @GET("ads")
    suspend fun ads(): Response<BaseRsm<AdsRsm>>

    @GET("contact")
    suspend fun contacts(): Response<BaseRsm<Contacts>>

    @GET("notifications")
    suspend fun notifications(): Response<BaseRsm<NotificationRsm>>

    /**
     * The type becomes a query parameter, for example see_more?type=x.
     */
    @GET("see_more")
    suspend fun getSeeMore(@Query("type") type: String): Response<BaseRsm<HomeRsm>>

    @GET("about")
    suspend fun about(): Response<BaseRsm<AboutRsm>>

    @Multipart
    @POST("used_gold_request")
    suspend fun usedGoldRequest(@Part("caliber") caliber: RequestBody, @Part("weight") weight: RequestBody, @Part file: MultipartBody.Part): Response<BaseRsm<Country>>

    @FormUrlEncoded
    @POST("used_gold_prices")
    suspend fun usedGoldPrices(@Field("caliber") caliber: String, @Field("weight") weight: String): Response<BaseRsm<ZakatGold>>

    /**
     * Takes a weight string for each of the four calibers as separate form fields.
     */
    @FormUrlEncoded
    @POST("zakat_gold")
    suspend fun zakatGold(@Field("caliber_18") caliber18: String, @Field("caliber_21") caliber21: String, @Field("caliber_22") caliber22: String, @Field("caliber_24") caliber24: String): Response<BaseRsm<ZakatGold>>

}
