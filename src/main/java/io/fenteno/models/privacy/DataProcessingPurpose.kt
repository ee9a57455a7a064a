package io.fenteno.models.privacy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the different purposes for which user data can be processed.
 *
 * This sealed class provides type-safe, explicit categories for data processing.
 */
@Serializable(with = DataProcessingPurposeSerializer::class)
sealed class DataProcessingPurpose {

    /**
     * Data processing for analytics and measurement.
     */
    @SerialName("analytics")
    object Analytics : DataProcessingPurpose() {

        /** Pre-configured restricted attributes for this purpose. */
        override val restrictedAttributes: Set<BuiltInAttribute.Consent> = setOf(
            BuiltInAttribute.Consent.CONSECUTIVE_DAYS_OPENED,
            BuiltInAttribute.Consent.CURRENT_APP_SESSION_AT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_DAYS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_WEEKS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_MONTHS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_EXPIRED_AT,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_OFFER_TYPE,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PLAN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PROMOTIONAL_OFFER,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_STARTED_AT,
            BuiltInAttribute.Consent.LAST_APP_SESSION_AT,
            BuiltInAttribute.Consent.LAST_PLACEMENT_CONVERTED,
            BuiltInAttribute.Consent.LAST_PLACEMENT_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_CONVERTED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED_AT,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED_AT,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATIONS_DISPLAYED,
            BuiltInAttribute.Consent.PLACEMENT_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.SCREEN_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.USER_CUMULATED_REVENUES_IN_USD
        )

        override val name: String = "analytics"
    }

    /**
     * Data processing for identified user analytics.
     */
    @SerialName("identified-analytics")
    object IdentifiedAnalytics : DataProcessingPurpose() {

        /** Pre-configured restricted attributes for this purpose. */
        override val restrictedAttributes: Set<BuiltInAttribute> = setOf()

        override val name: String = "identified-analytics"
    }

    /**
     * Data processing for campaign management.
     */
    @SerialName("campaigns")
    object Campaigns : DataProcessingPurpose() {

        /** Pre-configured restricted attributes for this purpose. */
        override val restrictedAttributes: Set<BuiltInAttribute> = setOf(
            BuiltInAttribute.Consent.CAMPAIGNS_FIRST_DISPLAYED_AT,
            BuiltInAttribute.Consent.CAMPAIGNS_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.CAMPAIGNS_LAST_DISPLAY_SESSION_NUMBER,
            BuiltInAttribute.Consent.NUMBER_OF_CAMPAIGNS_DISPLAYED
        )

        override val name: String = "campaigns"
    }

    /**
     * Data processing for personalization.
     */
    @SerialName("personalization")
    object Personalization : DataProcessingPurpose() {

        /** Pre-configured restricted attributes for this purpose. */
        override val restrictedAttributes: Set<BuiltInAttribute.Consent> = setOf(
            BuiltInAttribute.Consent.CONSECUTIVE_DAYS_OPENED,
            BuiltInAttribute.Consent.CURRENT_APP_SESSION_AT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISMISS_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_PLACEMENT,
            BuiltInAttribute.Consent.DISPLAY_COUNT_BY_SCREEN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_DAYS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_WEEKS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_DURATION_IN_MONTHS,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_EXPIRED_AT,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_OFFER_TYPE,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PLAN,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_PROMOTIONAL_OFFER,
            BuiltInAttribute.Consent.EXPIRED_SUBSCRIPTION_STARTED_AT,
            BuiltInAttribute.Consent.LAST_APP_SESSION_AT,
            BuiltInAttribute.Consent.LAST_PLACEMENT_CONVERTED,
            BuiltInAttribute.Consent.LAST_PLACEMENT_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_CONVERTED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISMISSED_AT,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED,
            BuiltInAttribute.Consent.LAST_PRESENTATION_DISPLAYED_AT,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATION_DISMISSED,
            BuiltInAttribute.Consent.NUMBER_OF_PRESENTATIONS_DISPLAYED,
            BuiltInAttribute.Consent.PLACEMENT_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.SCREEN_LAST_DISPLAYED_AT,
            BuiltInAttribute.Consent.USER_CUMULATED_REVENUES_IN_USD
        )

        override val name: String = "personalization"
    }

    /**
     * Data processing for third-party integrations.
     */
    @SerialName("third-party-integration")
    object ThirdPartyIntegrations : DataProcessingPurpose() {

        /** Pre-configured restricted attributes for this purpose. */
        override val restrictedAttributes: Set<BuiltInAttribute> = setOf()

        /**
         * The wire value is singular ("integration") although the object name is plural; the
         * serializer and fromName both depend on this exact spelling.
         */
        override val name: String = "third-party-integration"
    }

    /**
     * The serial name of this purpose.
     */
    abstract val name: String

    /**
     * The restricted attributes for this purpose.
     * Each purpose knows its own restricted attributes.
     */
    abstract val restrictedAttributes: Set<BuiltInAttribute>

    /**
     * Printing a purpose yields its wire name, so string templates and logs show "campaigns"
     * rather than an object description, and the text matches what the serializer writes.
     */
    override fun toString(): String = name

    /**
     * The generated serializer() accessor returns the hand-written string serializer, so callers
     * get plain strings rather than the default polymorphic form of a sealed class.
     */
    companion object {
        /**
         * Create a DataProcessingPurpose from its name.
         */
        fun fromName(name: String): DataProcessingPurpose = when (name) {
            // Unlike the serializer, this lookup never fails: an empty, misspelled or unknown name
            // returns Analytics. Callers cannot tell a real "analytics" from a fallback, so use
            // the serializer where an unknown value must be rejected.
            Analytics.name -> Analytics
            IdentifiedAnalytics.name -> IdentifiedAnalytics
            Campaigns.name -> Campaigns
            Personalization.name -> Personalization
            // Each branch compares against the object's own name property, so renaming a purpose's
            // name changes which input string selects it here with no other edit.
            ThirdPartyIntegrations.name -> ThirdPartyIntegrations
            else -> Analytics // Default fallback
        }
    }
}

/**
 * Convert a Set<DataProcessingPurpose> to minified JSON format.
 * Returns format like: ["analytics","identified-analytics","campaigns"]
 */
internal fun Set<DataProcessingPurpose>.toMinifiedJson(): String {
    // The default Json instance is used, which already emits compact output, so a set of Analytics
    // and Campaigns encodes as ["analytics","campaigns"]. Order follows the set's iteration order,
    // and an empty set gives [].
    // Passing the element serializer explicitly makes each element a bare string.
    return kotlinx.serialization.json.Json.encodeToString(kotlinx.serialization.builtins.SetSerializer(DataProcessingPurposeSerializer), this)
}
