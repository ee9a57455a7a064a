package io.fenteno.internal.contracts

import java.util.Locale

/**
 * Runtime lookups needed by the network layer, read at call time.
 */
public interface NetworkContextPort {
    /** Which store the host is currently shipped through. */
    public val storeKind: StoreKind?

    public val storeName: String?

    public val sessionId: String?

    public val privacyGates: PrivacyGates

    /**
     * Read on each call, so locale changes apply to later requests.
     */
    public val language: Locale

    /**
     * Names of actions the host handles itself.
     */
    public val interceptedActionNames: List<String>

    /**
     * Whether the host registered a default handler for callback results.
     */
    public val hasDefaultCallbackResultHandler: Boolean
}
