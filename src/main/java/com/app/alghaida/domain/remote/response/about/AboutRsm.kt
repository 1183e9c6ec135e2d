package com.app.alghaida.domain.remote.response.about

import com.google.gson.annotations.SerializedName

/**
 * Reply of the about endpoint; content is HTML.
 */
data class AboutRsm(
    @SerializedName("about")
    var about: About?
)

/**
 * Maps the object under about; Gson ignores its other fields.
 */
data class About(
    @SerializedName("content")
    var content: String
)
