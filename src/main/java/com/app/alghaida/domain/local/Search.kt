/*
 * Search filters (word, price range, offers) that Gson maps by name and that pass between
 * components as a Parcelable.
 */
package com.app.alghaida.domain.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("word")
    var word:String? ="",
    @SerializedName("price_start")
    var priceStart:String? ="",
    @SerializedName("price_end")
    var priceEnd:String?="",
    @SerializedName("offers")
    var offers:String?=""): Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; changing either order
     * would swap the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeString(priceStart)
        parcel.writeString(priceEnd)
        parcel.writeString(offers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is the static creator field that Android looks for when it
     * rebuilds a Search from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Search> {
        override fun createFromParcel(parcel: Parcel): Search {
            return Search(parcel)
        }

        override fun newArray(size: Int): Array<Search?> {
            return arrayOfNulls(size)
        }
    }

}
