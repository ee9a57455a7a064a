/*
 * Carries an optional image key and URL that can be serialized and also passed between Android
 * components as a Parcelable.
 */
package io.fenteno.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON field names are image_key and image_url, and each is null when absent.
 */
@Serializable
@Parcelize
public data class PLYImage(
    @SerialName("image_key") public val key: String? = null,
    @SerialName("image_url") public val url: String? = null,
) : Parcelable
