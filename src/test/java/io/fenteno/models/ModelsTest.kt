/*
 * Round-trips the data models through kotlinx JSON and Android Parcels. Snake_case keys map onto
 * constructor fields, and absent keys fall back to declared defaults or null. Nulls are left out
 * when encoding. The web-checkout provider resolves without regard to case, with OTHER as the
 * catch-all.
 */
package io.fenteno.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    @Test
    fun decodesCampaignWithAudienceCapsAndWindow() {
        // Keys are snake_case, and each cap or window pairs a unit with a value.
        val json = """{"id":"c1","public_id":"spring","audience":{"id":"a1","public_id":"all"},
            "starts_at":"2024-03-01T00:00:00Z","ends_at":"2024-04-01T00:00:00Z",
            "frequency_cap":{"unit":"seconds","value":3600},"impression_cap":{"unit":"displays","value":3},
            "exposure_window":{"unit":"seconds","value":86400}}"""
        val expected = PLYCampaign(
            "c1", "spring", Audience("a1", "all"), "2024-03-01T00:00:00Z", "2024-04-01T00:00:00Z",
            FrequencyCap(FrequencyUnit.SECONDS, 3600), ImpressionCap(ImpressionUnit.DISPLAYS, 3),
            ExposureWindow(ExposureUnit.SECONDS, 86400),
        )
        assertEquals(expected, Json.decodeFromString<PLYCampaign>(json))
    }

    @Test
    fun absentCampaignKeysFallBackToDefaults() {
        // Empty nested objects take defaults: app sessions for the frequency cap, displays for the
        // impression cap, seconds for the exposure window, and 0 for each value. Ids default to
        // the empty string and audience fields to null.
        val campaign = Json.decodeFromString<PLYCampaign>("""{"audience":{},"frequency_cap":{},"impression_cap":{},"exposure_window":{}}""")
        val expected = PLYCampaign(
            "", "", Audience(null, null), null, null, FrequencyCap(FrequencyUnit.APP_SESSIONS, 0),
            ImpressionCap(ImpressionUnit.DISPLAYS, 0), ExposureWindow(ExposureUnit.SECONDS, 0),
        )
        assertEquals(expected, campaign)
        // When the nested objects are absent they stay null instead of being filled with defaults.
        assertEquals(PLYCampaign("", "", null, null, null, null, null, null), Json.decodeFromString<PLYCampaign>("{}"))
    }

    @Test
    fun encodesUserDataRegistrationLeavingNullsOut() {
        // externalIntegrations is written as external_integration_data, the whole object sits
        // under user, and null fields are omitted.
        val registration = PLYUserDataRegistration(UserData(vendorId = "v1", device = UserDevice(), externalIntegrations = mapOf("crm" to "42")))
        assertEquals(
            """{"user":{"vendor_id":"v1","device":{},"external_integration_data":{"crm":"42"}}}""",
            Json.encodeToString(registration)
        )
    }

    /**
     * The ClassLoader-only readParcelable used below is deprecated from API 33.
     */
    @Suppress("DEPRECATION")
    @Test
    fun imagesAndPromoOffersSurviveAParcel() {
        val image = PLYImage("hero", "https://x.io/hero.png")
        val offer = PLYPromoOffer("vendor", null, "spring")
        // Values are read back in the order written, after setDataPosition(0) rewinds the parcel;
        // recycle hands it back to the pool.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(image, 0)
        parcel.writeParcelable(offer, 0)
        parcel.setDataPosition(0)
        assertEquals(image, parcel.readParcelable<Parcelable>(javaClass.classLoader))
        assertEquals(offer, parcel.readParcelable<Parcelable>(javaClass.classLoader))
        parcel.recycle()
    }

    @Test
    fun modelsTravelThroughJson() {
        val image = PLYImage("hero", "https://x.io/hero.png")
        // Encoding uses image_key and image_url and decodes back to an equal object.
        assertEquals("""{"image_key":"hero","image_url":"https://x.io/hero.png"}""", Json.encodeToString(image))
        assertEquals(image, Json.decodeFromString<PLYImage>(Json.encodeToString(image)))
        val offer = """{"vendor_id":"v","store_offer_id":"s","public_id":"p"}"""
        assertEquals(PLYPromoOffer("v", "s", "p"), Json.decodeFromString<PLYPromoOffer>(offer))
        assertEquals(PLYFont("Brand"), Json.decodeFromString<PLYFont>("""{"name":"Brand"}"""))
        assertEquals("""{"logs":"line"}""", Json.encodeToString(PLYLogsBody("line")))
    }

    @Test
    fun absentModelKeysDecodeAsNull() {
        assertEquals(PLYImage(null, null), Json.decodeFromString<PLYImage>("{}"))
        assertEquals(PLYPromoOffer(null, null, null), Json.decodeFromString<PLYPromoOffer>("{}"))
        assertEquals(PLYFont(null), Json.decodeFromString<PLYFont>("{}"))
        assertEquals(PLYLogsBody(null), Json.decodeFromString<PLYLogsBody>("{}"))
    }

    @Test
    fun resolvesWebCheckoutProvider() {
        // Matching ignores case: Stripe and stripe both resolve to STRIPE, which is supported.
        assertEquals(PLYWebCheckoutProvider.STRIPE, PLYWebCheckoutProvider.fromString("Stripe"))
        assertTrue(PLYWebCheckoutProvider.fromString("stripe").isSupported)
    }

    @Test
    fun nullOrUnknownProviderIsOtherAndUnsupported() {
        // Null and unrecognised names both fall back to OTHER, which reports isSupported as false.
        assertEquals(PLYWebCheckoutProvider.OTHER, PLYWebCheckoutProvider.fromString(null))
        assertEquals(PLYWebCheckoutProvider.OTHER, PLYWebCheckoutProvider.fromString("paypal"))
        assertFalse(PLYWebCheckoutProvider.OTHER.isSupported)
    }
}
