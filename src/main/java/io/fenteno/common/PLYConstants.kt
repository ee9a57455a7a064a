/*
 * Holds shared string constants: login flag values, a promo-code redemption prefix, period unit
 * letters and a product-period regex, localized resource key names for period units and plural
 * rules, fixed period codes, and user-facing log and debug messages. The object has only
 * compile-time constants, so it keeps no state and needs no call order.
 */
package io.fenteno.common

public object PLYConstants {
    // Logged type
    const val LOGGED_IN_VALUE = "1"
    const val LOGGED_OUT_VALUE = "0"

    // Google Constants
    const val GOOGLE_PROMO_CODE_URL = "https://play.google.com/redeem?code="

    // End period Constants
    const val COUNTDOWN = "COUNTDOWN"

    // Period unit
    const val D = "D"
    /**
     * These unit letters are the same set that the product-period regex accepts in its [DWMY] unit
     * classes.
     */
    const val W = "W"
    const val M = "M"
    const val Y = "Y"

    // Product period regex
    const val REGEX_PRODUCT_PERIOD = "P(([0-9]+)([DWMY]+))?(([0-9]+)([DWMY]+))"

    // Default display
    const val COLOR_BLACK: String = "#000000"

    // Intro Offer id
    const val SELECT_ID_INTRO_OFFER = "ply_intro_offer_eligibility"

    // Locales plural rules
    const val PLURAL_RULE_NONE = "_plural_rule_none"
    const val PLURAL_RULE_ONE = "_plural_rule_one"
    const val PLURAL_RULE_THREE = "_plural_rule_three"
    const val PLURAL_RULE_SIX = "_plural_rule_six"
    const val PLURAL_RULE_MANY = "_plural_rule_many"

    // Resource type
    const val RESOURCE_TYPE_STRING = "string"

    // Period unit
    const val PERIOD_UNIT_DAY_VALUE = "day"
    /**
     * Each unit has a plain value plus two resource key names that differ only by the _duration
     * suffix.
     */
    const val PERIOD_UNIT_DAY_LOCALE = "ply_in_app_period_day"
    const val PERIOD_UNIT_DAY_LOCALE_DURATION = "ply_in_app_period_day_duration"
    const val PERIOD_UNIT_WEEK_VALUE = "week"
    const val PERIOD_UNIT_WEEK_LOCALE = "ply_in_app_period_week"
    const val PERIOD_UNIT_WEEK_LOCALE_DURATION = "ply_in_app_period_week_duration"
    const val PERIOD_UNIT_MONTH_VALUE = "month"
    const val PERIOD_UNIT_MONTH_LOCALE = "ply_in_app_period_month"
    const val PERIOD_UNIT_MONTH_LOCALE_DURATION = "ply_in_app_period_month_duration"
    const val PERIOD_YEAR_VALUE = "year"
    const val PERIOD_YEAR_LOCALE = "ply_in_app_period_year"
    const val PERIOD_YEAR_LOCALE_DURATION = "ply_in_app_period_year_duration"

    // Period regex
    const val PERIOD_REGEX_DAILY = "P1D"
    /**
     * Each code is P, one count and one unit letter. Against the product-period regex it fills
     * only the required second number-unit pair: for P1W, the optional first pair backtracks to
     * empty and the second captures 1 and W.
     */
    const val PERIOD_REGEX_WEEKLY = "P1W"
    const val PERIOD_REGEX_BIWEEKLY = "P2W"
    const val PERIOD_REGEX_QUATRIWEEKLY = "P4W"
    const val PERIOD_REGEX_MONTHLY = "P1M"
    const val PERIOD_REGEX_BIMONTLY = "P2M"
    const val PERIOD_REGEX_QUARTELY = "P3M"
    const val PERIOD_REGEX_SEMIANNUALLY = "P6M"
    const val PERIOD_REGEX_YEARLY = "P1Y"

    // Debug preview
    const val DEBUG_PREVIEW_DISCLAIMER = "Prices from Offer Tags may be inaccurate if your Google account isn’t eligible for intro offers"

    const val LOG_CLEARING_ALL_BUILTIN_ATTRIBUTES =
        "Clearing built-in attributes such as displayed screens, campaigns, a/b tests, active and expired subscriptions."

    /**
     * Ends with a colon and a space, so whatever is appended after it reads as a list.
     */
    const val LOG_CLEARING_ALL_USER_ATTRIBUTES = "Clearing all user attributes: "

    const val LOG_LOGOUT =
        "Logout will clear device information such as screens and campaigns displayed, by default it will also clear custom user attributes unless you pass false as argument."

    const val LOG_DEEPLINKS_DISABLED =
        "To enable deeplinks/campaigns, first call Fenteno.allowDeeplink = true or use the Builder method .allowDeeplink(true)."

    /**
     * Joining two literals with + still gives a compile-time constant, so const is allowed here.
     */
    const val LOG_INCORRECT_FLOW_METHOD = "You are opening a Fenteno Flow without the correct implementation. " +
            "You must call presentation.display() of presentation.getFragment() to display the Flow correctly."
}
