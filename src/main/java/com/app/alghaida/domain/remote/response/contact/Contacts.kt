/*
 * Groups the work times, branches and Info of one contact response; each is nullable, so absent
 * keys stay null.
 */
package com.app.alghaida.domain.remote.response.contact

import com.google.gson.annotations.SerializedName

data class Contacts(
    @SerializedName("work_times")
    var workTimes: ArrayList<WorkTime>?,
    @SerializedName("branches")
    var branches: ArrayList<Branche>?,
    @SerializedName("info")
    var info: Info?
)
