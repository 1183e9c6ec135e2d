package com.app.alghaida.domain.remote.response.ads

import com.google.gson.annotations.SerializedName

/**
 * Reply of the ads endpoint: the ad image and the info pages listed in the drawer.
 */
data class AdsRsm(
    @SerializedName("ads")
    var ads: Ad?,
    @SerializedName("pages")
    var pages: ArrayList<Page>?
)

/**
 * The ads object may be absent, and its image may be null.
 */
data class Ad(
    @SerializedName("image")
    var image: String?
)
