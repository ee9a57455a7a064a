/*
 * Carries a promo offer's three optional identifiers, read from snake_case JSON keys; missing keys
 * become null, and instances can travel in Android parcels.
 */
package io.fenteno.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PLYPromoOffer(
    @SerialName("vendor_id")
    val vendorId: String? = null,
    @SerialName("store_offer_id")
    val storeOfferId: String? = null,
    @SerialName("public_id")
    val publicId: String? = null,
) : Parcelable
