/*
 * Alert from the alerts endpoint, with Gson mapping the snake_case JSON keys onto camelCase
 * properties.
 */
package app.zenvolia.vpn.data.model

import com.google.gson.annotations.SerializedName

data class InAppAlert(
    val id:       Int,
    val title:    String,
    val message:  String,
    val type:     String,
    @SerializedName("button_text")
    val buttonText:   String?,
    @SerializedName("button_action")
    val buttonAction: String?,
    @SerializedName("show_once")
    val showOnce: Int,                               // 1 = только один раз
    @SerializedName("max_shows")
    val maxShows: Int,
    @SerializedName("delay_hours")
    val delayHours: Int,
    val priority: Int
) {
    /**
     * Only exactly 1 counts as true, so values such as 0, 2 or -1 all read as false.
     */
    val isShowOnce: Boolean get() = showOnce == 1
}
