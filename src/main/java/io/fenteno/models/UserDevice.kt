package io.fenteno.models

import kotlinx.serialization.Serializable

/**
 * Device details sent under the "device" key of UserData.
 */
@Serializable
internal class UserDevice
