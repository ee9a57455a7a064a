/*
 * Defines a closed set of built-in attribute keys in two groups, Consent and LegitimateInterest,
 * where each key is a singleton object. Both group classes are sealed. A when over
 * BuiltInAttribute, or over one group, can therefore cover every case without an else branch. When
 * a key is added, exhaustive whens used as expressions stop compiling until they handle it. Each
 * group's companion values() returns a hand-kept list of its keys. These lists are not built from
 * the declarations, so a new object must also be added to its group's list by hand to appear
 * there.
 */
package io.fenteno.models.privacy

/**
 * Root of the hierarchy. It has no members of its own, so code holding a BuiltInAttribute must
 * narrow it to Consent, LegitimateInterest or a single object to learn which group it belongs to
 * or which key it is.
 */
sealed class BuiltInAttribute {

    /**
     * Keys in the Consent group. Code tells this group apart from LegitimateInterest only by type,
     * through an is check or a when branch.
     */
    sealed class Consent : BuiltInAttribute() {
        /**
         * Each key is an object, so there is exactly one instance per key and equality comes down
         * to identity. No object here declares a value or a string name of its own.
         */
        object DISPLAY_COUNT_BY_SCREEN : Consent()
        object SCREEN_LAST_DISPLAYED_AT : Consent()
        object LAST_PLACEMENT_CONVERTED : Consent()
        object EXPIRED_SUBSCRIPTION_DURATION_IN_DAYS : Consent()
        object DISPLAY_COUNT_BY_PLACEMENT : Consent()
        object EXPIRED_SUBSCRIPTION_DURATION_IN_WEEKS : Consent()
        object LAST_APP_SESSION_AT : Consent()
        object LAST_PRESENTATION_DISMISSED : Consent()
        object LAST_PRESENTATION_DISPLAYED : Consent()
        object NUMBER_OF_PRESENTATIONS_DISPLAYED : Consent()
        object CAMPAIGNS_FIRST_DISPLAYED_AT : Consent()
        object NUMBER_OF_CAMPAIGNS_DISPLAYED : Consent()
        object LAST_PLACEMENT_DISPLAYED : Consent()
        object USER_CUMULATED_REVENUES_IN_USD : Consent()
        object PLACEMENT_LAST_DISPLAYED_AT : Consent()
        object EXPIRED_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD : Consent()
        object LAST_PRESENTATION_CONVERTED : Consent()
        object CAMPAIGNS_LAST_DISPLAY_SESSION_NUMBER : Consent()
        object LAST_PRESENTATION_DISPLAYED_AT : Consent()
        object CURRENT_APP_SESSION_AT : Consent()
        object NUMBER_OF_PRESENTATION_DISMISSED : Consent()
        object EXPIRED_SUBSCRIPTION_DURATION_IN_MONTHS : Consent()
        object CAMPAIGNS_LAST_DISPLAYED_AT : Consent()
        object EXPIRED_SUBSCRIPTION_STARTED_AT : Consent()
        object LAST_PRESENTATION_DISMISSED_AT : Consent()
        object EXPIRED_SUBSCRIPTION_STATUS : Consent()
        object CONSECUTIVE_DAYS_OPENED : Consent()
        object DISMISS_COUNT_BY_SCREEN : Consent()
        object EXPIRED_SUBSCRIPTION_OFFER_TYPE : Consent()
        object DISMISS_COUNT_BY_PLACEMENT : Consent()
        object EXPIRED_SUBSCRIPTION_PROMOTIONAL_OFFER : Consent()
        object EXPIRED_SUBSCRIPTION_PLAN : Consent()
        object EXPIRED_SUBSCRIPTION_EXPIRED_AT : Consent()

        companion object {
            // Returns each of the 33 Consent objects once. The order differs from the declaration
            // order above, so callers should not expect positions to match it. Because values() is
            // a plain function that calls listOf, each call builds a new list.
            fun values() = listOf(
                CAMPAIGNS_FIRST_DISPLAYED_AT,
                CAMPAIGNS_LAST_DISPLAYED_AT,
                CAMPAIGNS_LAST_DISPLAY_SESSION_NUMBER,
                CONSECUTIVE_DAYS_OPENED,
                CURRENT_APP_SESSION_AT,
                DISPLAY_COUNT_BY_PLACEMENT,
                DISPLAY_COUNT_BY_SCREEN,
                DISMISS_COUNT_BY_PLACEMENT,
                DISMISS_COUNT_BY_SCREEN,
                EXPIRED_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD,
                EXPIRED_SUBSCRIPTION_DURATION_IN_DAYS,
                EXPIRED_SUBSCRIPTION_DURATION_IN_WEEKS,
                EXPIRED_SUBSCRIPTION_DURATION_IN_MONTHS,
                EXPIRED_SUBSCRIPTION_EXPIRED_AT,
                EXPIRED_SUBSCRIPTION_PLAN,
                EXPIRED_SUBSCRIPTION_PROMOTIONAL_OFFER,
                EXPIRED_SUBSCRIPTION_OFFER_TYPE,
                EXPIRED_SUBSCRIPTION_STATUS,
                EXPIRED_SUBSCRIPTION_STARTED_AT,
                LAST_APP_SESSION_AT,
                LAST_PRESENTATION_DISPLAYED,
                LAST_PRESENTATION_CONVERTED,
                LAST_PLACEMENT_DISPLAYED,
                LAST_PLACEMENT_CONVERTED,
                LAST_PRESENTATION_DISMISSED,
                LAST_PRESENTATION_DISPLAYED_AT,
                LAST_PRESENTATION_DISMISSED_AT,
                NUMBER_OF_CAMPAIGNS_DISPLAYED,
                NUMBER_OF_PRESENTATIONS_DISPLAYED,
                NUMBER_OF_PRESENTATION_DISMISSED,
                PLACEMENT_LAST_DISPLAYED_AT,
                SCREEN_LAST_DISPLAYED_AT,
                USER_CUMULATED_REVENUES_IN_USD,
            )
        }
    }

    /**
     * Keys in the LegitimateInterest group. As with Consent, membership is fixed by the sealed
     * hierarchy and read by type.
     */
    sealed class LegitimateInterest : BuiltInAttribute() {
        object TRACKED_EVENTS : LegitimateInterest()
        object HIGH_PRIORITY_EVENTS : LegitimateInterest()
        object SDK_VERSION : LegitimateInterest()
        object STOREFRONT_COUNTRY_CODE : LegitimateInterest()
        object REGIONALIZED_LANGUAGES : LegitimateInterest()
        object APP_INSTALLED_AT : LegitimateInterest()
        object AUTO_IMPORT_SUCCEEDED : LegitimateInterest()
        object TIME_DRIFT : LegitimateInterest()
        object NUMBER_OF_APP_SESSIONS : LegitimateInterest()
        object LAST_APP_VERSION_LAUNCHED : LegitimateInterest()
        object HAS_ACTIVE_SUBSCRIPTION : LegitimateInterest()
        object AB_TESTS : LegitimateInterest()

        object LATEST_AB_TEST_ID : LegitimateInterest()

        object LATEST_AB_TEST_VARIANT_ID : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_PLAN : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_OFFER_TYPE : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_PROMOTIONAL_OFFER : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_STATUS : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_STARTED_AT : LegitimateInterest()

        object ACTIVE_SUBSCRIPTION_NEXT_RENEWAL_AT : LegitimateInterest()

        object CURRENT_ACTIVE_PRODUCT_IDS : LegitimateInterest()

        object HAS_NON_CONSUMABLE : LegitimateInterest()

        object HAS_EXPIRED_SUBSCRIPTION : LegitimateInterest()

        object AUTO_IMPORT_LAST_TRY_DATE : LegitimateInterest()

        object AUTO_IMPORT_RETRY_COUNT : LegitimateInterest()
        companion object {
            // Returns each of the 26 LegitimateInterest objects once. As with Consent.values(),
            // the order is this list's own rather than the declaration order, and a new list is
            // built on every call.
            fun values() = listOf(
                AB_TESTS,
                ACTIVE_SUBSCRIPTION_CUMULATED_REVENUES_IN_USD,
                ACTIVE_SUBSCRIPTION_NEXT_RENEWAL_AT,
                ACTIVE_SUBSCRIPTION_OFFER_TYPE,
                ACTIVE_SUBSCRIPTION_PLAN,
                ACTIVE_SUBSCRIPTION_PROMOTIONAL_OFFER,
                ACTIVE_SUBSCRIPTION_STARTED_AT,
                ACTIVE_SUBSCRIPTION_STATUS,
                APP_INSTALLED_AT,
                AUTO_IMPORT_LAST_TRY_DATE,
                AUTO_IMPORT_RETRY_COUNT,
                AUTO_IMPORT_SUCCEEDED,
                CURRENT_ACTIVE_PRODUCT_IDS,
                HAS_ACTIVE_SUBSCRIPTION,
                HAS_NON_CONSUMABLE,
                HAS_EXPIRED_SUBSCRIPTION,
                HIGH_PRIORITY_EVENTS,
                LAST_APP_VERSION_LAUNCHED,
                LATEST_AB_TEST_ID,
                LATEST_AB_TEST_VARIANT_ID,
                NUMBER_OF_APP_SESSIONS,
                REGIONALIZED_LANGUAGES,
                SDK_VERSION,
                STOREFRONT_COUNTRY_CODE,
                TIME_DRIFT,
                TRACKED_EVENTS,
            )
        }
    }
}
