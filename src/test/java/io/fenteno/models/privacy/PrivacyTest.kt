/*
 * Checks that each data-processing purpose has one wire name, shared by its serializer, fromName
 * and toString. It also checks that purpose sets minify to JSON arrays, and that the consent and
 * legitimate-interest catalogues match the objects declared under each.
 */
package io.fenteno.models.privacy

import io.fenteno.models.privacy.DataProcessingPurpose.Analytics
import io.fenteno.models.privacy.DataProcessingPurpose.Campaigns
import io.fenteno.models.privacy.DataProcessingPurpose.IdentifiedAnalytics
import io.fenteno.models.privacy.DataProcessingPurpose.Personalization
import io.fenteno.models.privacy.DataProcessingPurpose.ThirdPartyIntegrations
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PrivacyTest {
    /**
     * The five purposes the loop below checks.
     */
    private val purposes = listOf(Analytics, IdentifiedAnalytics, Campaigns, Personalization, ThirdPartyIntegrations)

    @Test
    fun purposesTravelByWireName() {
        assertEquals("\"campaigns\"", Json.encodeToString(DataProcessingPurpose.serializer(), Campaigns))
        // Wire names are lowercase and hyphenated, as in third-party-integration.
        assertEquals(setOf(Analytics, ThirdPartyIntegrations), Json.decodeFromString<Set<DataProcessingPurpose>>("""["analytics","third-party-integration"]"""))
        // The set's insertion order is kept in the array.
        assertEquals("""["analytics","identified-analytics"]""", setOf(Analytics, IdentifiedAnalytics).toMinifiedJson())
        assertEquals(Personalization, DataProcessingPurpose.fromName("personalization"))
        // Campaigns restricts exactly these four consent attributes.
        assertEquals(
            setOf(
                BuiltInAttribute.Consent.CAMPAIGNS_FIRST_DISPLAYED_AT, BuiltInAttribute.Consent.CAMPAIGNS_LAST_DISPLAYED_AT,
                BuiltInAttribute.Consent.CAMPAIGNS_LAST_DISPLAY_SESSION_NUMBER, BuiltInAttribute.Consent.NUMBER_OF_CAMPAIGNS_DISPLAYED,
            ),
            Campaigns.restrictedAttributes
        )
    }

    @Test
    fun everyPurposeAgreesAcrossSerializerFromNameAndToString() {
        for (purpose in purposes) {
            val wire = Json.encodeToString(DataProcessingPurpose.serializer(), purpose)
            // The wire name is the purpose's name property in quotes.
            assertEquals("\"${purpose.name}\"", wire)
            assertEquals(purpose, Json.decodeFromString(DataProcessingPurpose.serializer(), wire))
            assertEquals(purpose, DataProcessingPurpose.fromName(purpose.name))
            assertEquals(purpose.name, purpose.toString())
        }
        assertEquals("[]", emptySet<DataProcessingPurpose>().toMinifiedJson())
    }

    @Test
    fun unknownNameIsRejectedBySerializerAndFallsBackInFromName() {
        // The serializer throws on an unknown name, while fromName falls back to Analytics.
        assertThrows(SerializationException::class.java) {
            Json.decodeFromString(DataProcessingPurpose.serializer(), "\"ads\"")
        }
        assertEquals(Analytics, DataProcessingPurpose.fromName("ads"))
    }

    @Test
    fun catalogueListsEveryAttributeOnceUnderItsBasis() {
        // Reflects over the nested classes of basis that subtype it and reads each one's static
        // INSTANCE field, giving the object singletons declared inside.
        fun declared(basis: Class<*>) = basis.declaredClasses.filter { basis.isAssignableFrom(it) }
            .map { it.getField("INSTANCE").get(null) }.toSet()
        val consent = BuiltInAttribute.Consent.values()
        val legitimate = BuiltInAttribute.LegitimateInterest.values()
        // values() must hold 33 distinct consent attributes and exactly the declared ones; the
        // legitimate-interest side is checked the same way with 26.
        assertEquals(33, consent.toSet().size)
        assertEquals(declared(BuiltInAttribute.Consent::class.java), consent.toSet())
        assertEquals(26, legitimate.toSet().size)
        assertEquals(declared(BuiltInAttribute.LegitimateInterest::class.java), legitimate.toSet())
    }
}
