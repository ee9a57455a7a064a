/*
 * Turns each DataProcessingPurpose into a fixed string and back, so purposes travel as bare JSON
 * strings rather than polymorphic objects. Serializing picks the string through a when over the
 * sealed subtypes, and deserializing matches one decoded string exactly. Unlike fromName, an
 * unknown string throws instead of falling back to Analytics.
 */
package io.fenteno.models.privacy

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer that converts DataProcessingPurpose to its string representation.
 * Ensures DataProcessingPurpose sets are serialized to minified JSON like:
 * ["analytics","identified-analytics","campaigns"]
 */
internal object DataProcessingPurposeSerializer : KSerializer<DataProcessingPurpose> {

    /**
     * The primitive STRING kind is what lets toMinifiedJson emit ["analytics","campaigns"] rather
     * than objects.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "DataProcessingPurpose",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: DataProcessingPurpose) {
        // With no else branch, a new sealed subtype stops this from compiling until it gets a
        // string.
        val serialName = when (value) {
            is DataProcessingPurpose.Analytics -> "analytics"
            is DataProcessingPurpose.IdentifiedAnalytics -> "identified-analytics"
            is DataProcessingPurpose.Campaigns -> "campaigns"
            is DataProcessingPurpose.Personalization -> "personalization"
            is DataProcessingPurpose.ThirdPartyIntegrations -> "third-party-integration"
        }
        encoder.encodeString(serialName)
    }

    override fun deserialize(decoder: Decoder): DataProcessingPurpose {
        val serialName = decoder.decodeString()
        // Matching is case-sensitive, so "Analytics" throws SerializationException.
        return when (serialName) {
            "analytics" -> DataProcessingPurpose.Analytics
            "identified-analytics" -> DataProcessingPurpose.IdentifiedAnalytics
            "campaigns" -> DataProcessingPurpose.Campaigns
            "personalization" -> DataProcessingPurpose.Personalization
            "third-party-integration" -> DataProcessingPurpose.ThirdPartyIntegrations
            else -> throw kotlinx.serialization.SerializationException("Unknown DataProcessingPurpose: $serialName")
        }
    }
}
