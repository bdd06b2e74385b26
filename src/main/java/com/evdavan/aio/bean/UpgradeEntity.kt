/*
 * Data class holding a force flag plus title, content and url strings, defaulting to false and
 * empty.
 */
package com.evdavan.aio.bean

data class UpgradeEntity(
        var force: Boolean = false,
        var title: String = "",
        var content: String = "",
        var url: String = ""
)
