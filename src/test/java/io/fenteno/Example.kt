/*
 * Calls each library helper once, the way an app would, and prints the result instead of asserting
 * it. It covers template rendering, attribute maps to JSON, campaign decoding, purpose-set
 * minifying and font lookup against the Robolectric application.
 */
package io.fenteno

import io.fenteno.common.FontHelper
import io.fenteno.common.LiquidParser
import io.fenteno.common.toJsonElement
import io.fenteno.models.PLYCampaign
import io.fenteno.models.privacy.DataProcessingPurpose
import io.fenteno.models.privacy.toMinifiedJson
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library as an app uses it, with Robolectric standing in for the device. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = mapOf("user" to mapOf("name" to "ann"), "plan" to mapOf("price" to "9.99"))
        // Filters run left to right, each taking the previous output, so the price is multiplied
        // by 12 before it is rounded.
        println(LiquidParser.render("Hi {{ user.name | capitalize }}, {{ plan.price | times: 12 | round: 2 }} a year", context))

        val attributes = mapOf("plan" to "yearly", "renewals" to 3, "signed_up" to Date(0), "tags" to listOf("a", "b"))
        println(attributes.toJsonElement())

        val campaign = Json.decodeFromString<PLYCampaign>(
            """{"id":"c1","public_id":"spring","frequency_cap":{"unit":"seconds","value":3600}}"""
        )
        println(campaign)

        println(setOf(DataProcessingPurpose.Analytics, DataProcessingPurpose.Campaigns).toMinifiedJson())

        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // brand_sans and Headline are in the test resources or assets; Missing is in neither,
            // so applyFont returns null and this prints not found.
            for (name in listOf("brand_sans", "Headline", "Missing")) {
                println(name + ": " + (FontHelper.applyFont(name, app)?.let { "loaded" } ?: "not found"))
            }
        }
    }
}
