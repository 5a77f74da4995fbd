/*
 * Describes one member-zone block parsed by Gson and exposes typed values read from its untyped
 * attributes map. Each attribute getter recomputes on every access and casts with as?, so a
 * missing key or a non-String value gives null. The type resolves componentType against
 * BlockType.entries, and that type decides whether cardStyle applies. title and description hand a
 * key, the literal attribute text and a language map to getWording.
 */
package com.torlanix.data.model.memberzone.custom

import com.google.gson.annotations.SerializedName

data class Block(
    @SerializedName("componentType") val componentType: String?,
    val id: String?,
    val index: Long?,
    val display: Boolean?,
    val enabled: Boolean?,
    val attributes: Map<String, Any>?,
    @SerializedName("contents") val items: List<Item>?,
    val imageUrl: List<String>? = null
) {
    /**
     * Gates cardStyle, so only a VipMemberCardBlock gets a style.
     */
    private val isMemberCardBlock
        get() = type == BlockType.VipMemberCardBlock

    /**
     * 取得 block 是否開啟， block 需開啟才會需要 display
     *
     * @return display
     */
    val isShow
        get() = enabled == true && display == true

    val type
        get() = ComponentType.from(
            componentType,
            BlockType.entries
        )

    val titleKey
        get() = attributes?.get("titleKey") as? String

    val descriptionKey
        get() = attributes?.get("descriptionKey") as? String

    val url
        get() = attributes?.get("url") as? String

    val fontColor
        get() = attributes?.get("fontColor") as? String

    /**
     * MemberCard
     */
    val cardStyle: MemberCardStyle?
        get() = if (isMemberCardBlock) {
            // Matched by equality against the style constants; an absent or unknown value such as
            // "premium" falls back to BASIC.
            when (attributes?.get(STYLE)) {
                BASIC -> MemberCardStyle.BASIC
                ADVANCE -> MemberCardStyle.ADVANCE
                else -> MemberCardStyle.BASIC
            }
        } else {
            // Other block types report no card style.
            null
        }

    val bgColor: String?
        get() = attributes?.get("bgColor") as? String

    val titleColor: String?
        get() = attributes?.get("titleColor") as? String

    val descriptionColor: String?
        get() = attributes?.get("descriptionColor") as? String

    val bindingButtonColor: String?
        get() = attributes?.get("bindingButtonColor") as? String

    val imageGroupKey: String?
        get() = attributes?.get("imageGroupKey") as? String

    /**
     * Passes titleKey and the raw "title" attribute text, either of which may be null, to
     * getWording.
     */
    fun title(languageMap: Map<String, String>): String = getWording(titleKey, attributes?.get("title") as? String, languageMap)

    fun description(languageMap: Map<String, String>): String = getWording(descriptionKey, attributes?.get("description") as? String, languageMap)

    companion object {
        const val BASIC = "basic"
        const val ADVANCE = "advance"
        const val STYLE = "style"
    }
}
