/*
 * Privacy switches exposed through NetworkContextPort. Five boolean checks are named for data
 * categories, and a set of DataProcessingPurpose values comes alongside them.
 */
package io.fenteno.internal.contracts

import io.fenteno.models.privacy.DataProcessingPurpose

public interface PrivacyGates {
    public fun disallowIdentification(): Boolean

    public fun disallowUserAttributes(): Boolean

    public fun disallowScreens(): Boolean

    public fun disallowPlacements(): Boolean

    public fun disallowCampaigns(): Boolean

    public val dataProcessingPurposes: Set<DataProcessingPurpose>
}
