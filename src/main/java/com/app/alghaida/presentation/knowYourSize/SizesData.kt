/*
 * Gson model for the sizes.json asset: a root object with a nullable "sizes" array. Each entry
 * gives the diameter and circumference in millimetres and inches, plus nullable size labels for
 * several national scales. The size screens read only the millimetre and inch values.
 */
package com.app.alghaida.presentation.knowYourSize

import com.google.gson.annotations.SerializedName

data class SizesData(
    @SerializedName("sizes") val sizes: List<Size>?,
) {
    data class Size(
        @SerializedName("diameterMM") val diameterMM: Float,
        @SerializedName("diameterIN") val diameterIN: Float,
        @SerializedName("circumferenceMM") val circumferenceMM: Float,
        @SerializedName("circumferenceIN") val circumferenceIN: Float,
        @SerializedName("australian") val australian: String?,
        @SerializedName("usa") val usa: String?,
        @SerializedName("europe") val europe: String?,
        @SerializedName("german") val german: String?,
        @SerializedName("japanese") val japanese: String?,
        @SerializedName("swiss") val swiss: String?,
    )
}
