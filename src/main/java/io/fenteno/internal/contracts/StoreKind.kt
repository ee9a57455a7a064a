/*
 * Distribution stores a host can report through NetworkContextPort.storeKind.
 */
package io.fenteno.internal.contracts

public enum class StoreKind {
    GOOGLE_PLAY,
    HUAWEI_APP_GALLERY,
    AMAZON_APP_STORE,
}
