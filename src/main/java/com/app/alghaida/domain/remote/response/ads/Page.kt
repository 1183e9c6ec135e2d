package com.app.alghaida.domain.remote.response.ads

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in the "pages" extra and the "page" argument; content is HTML.
 */
@Parcelize
data class Page(
    @SerializedName("title")
    var title: String,
    @SerializedName("content")
    var content: String
) : Parcelable
