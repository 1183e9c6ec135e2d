/*
 * One work-time entry: a name plus first_line and second_line text, each nullable and mapped by
 * Gson.
 */
package com.app.alghaida.domain.remote.response.contact

import com.google.gson.annotations.SerializedName

data class WorkTime(
    @SerializedName("name")
    var name: String?,
    @SerializedName("first_line")
    var firstLine: String?,
    @SerializedName("second_line")
    var secondLine: String?
)
