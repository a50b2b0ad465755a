/*
 * Immutable profile record for Gson; SerializedName maps snake_case JSON keys onto camelCase
 * properties, and createdAt stays a plain String.
 */
package app.zenvolia.vpn.data.model

import com.google.gson.annotations.SerializedName

data class UserProfile(
    val id: Int,
    val email: String?,
    val username: String,
    @SerializedName("profile_type") val profileType: String,
    @SerializedName("profile_id") val profileId: String,
    @SerializedName("bandwidth_used") val bandwidthUsed: Long,
    @SerializedName("created_at") val createdAt: String
)
