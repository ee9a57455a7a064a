package io.fenteno.internal.contracts

/**
 * Read-only view of the network configuration.
 */
public interface NetworkConfigurationPort {
    /**
     * Nullable, so requests may be built before a key is set.
     */
    public val apiKey: String?
    public val networkTimeOut: Long
    public val apiUrl: String
    public val trackingUrl: String
    public val paywallUrl: String
}
