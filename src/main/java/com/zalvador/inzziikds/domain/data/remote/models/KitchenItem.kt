package com.zalvador.inzziikds.domain.data.remote.models

import androidx.compose.ui.graphics.Color
import com.zalvador.inzziikds.domain.SortMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient fields are never read from or written to JSON, so a decoded item always starts with an
 * active course state and no merged line numbers. When mergedLineNumbers is set, sourceLineNumbers
 * returns it instead of lineNumber, so it must include this line's own number.
 */
@Serializable
data class KitchenItem(
    @SerialName("LineNumber")
    val lineNumber: Int = 0,
    @SerialName("DataType")
    val dataType: TransactionItemDataType? = null,
    @SerialName("DataRandom")
    val dataRandom: String? = null,
    @SerialName("DataName")
    val dataName: String? = null,
    @SerialName("Quantity")
    val quantity: Float = 0f,
    @SerialName("DepartmentId")
    val departmentId: String? = null,
    @SerialName("DepartmentName")
    val departmentName: String? = null,
    @Serializable(ColorAsStringSerializer::class)
    @SerialName("DepartmentColor")
    val departmentColor: Color? = null,
    @SerialName("LinkedKitchenItems")
    val linkedKitchenItems: MutableList<KitchenItem>? = null,
    @SerialName("KPs")
    val kps: List<Int> = emptyList(),
    @SerialName("IsYourItem")
    val isYourItem: Boolean = false,
    @SerialName("KitchenTicketId")
    val kitchenTicketId: Long = 0,
    @SerialName("TagNumber")
    val courseId: Int? = null,
    @SerialName("TagName")
    val courseName: String? = null,
    @SerialName("Status")
    val status: KitchenTicketStatus = KitchenTicketStatus.None,
    @SerialName("Printed")
    val printed: Boolean = false,
    @SerialName("SelectedVariationNames")
    val selectedVariationNames: List<String>? = null,
    @Transient
    val courseState: CourseState = CourseState.active,
    /** Line numbers of the lines merged into this one (not serialised). */
    @Transient
    val mergedLineNumbers: List<Int> = emptyList()
) {
    /** All source line numbers this entry represents (itself + any absorbed by consolidation). */
    fun sourceLineNumbers(): List<Int> = mergedLineNumbers.ifEmpty { listOf(lineNumber) }

    // Flattens PLUs with AddOns and preserves your actual object data
    fun flattenLinesList(): List<KitchenItem> {
        val linksData = mutableListOf<KitchenItem>()

        // Safely handle null linkedKitchenItems list
        val addOnItems: MutableList<KitchenItem> = if (this.linkedKitchenItems != null) {
            // This is the item's own list, not a copy; it is only read here.
            linkedKitchenItems
        } else {
            mutableListOf()
        }

        // 1. PARENT: Add the PLU (or course/dept)
        // This is a COPY, so mutating it WILL NOT change the original
        val pluItem = this.copy(linkedKitchenItems = mutableListOf())
        // The parent always comes first, followed by its children in their original order.
        linksData.add(pluItem)

        // 2. CHILDREN: Update and Add addons/modifiers
        if (addOnItems.isNotEmpty()) {

            addOnItems.forEach { pluAddon ->
                // Check if pluAddon.type is null, PLU, AddOn or Department or Course.
                if (pluAddon.dataType != null) {
                    // Linked items of any other type, or with no type, are left out of the result.
                    if (TransactionItemDataType.pluOrAddOnOrDepartmentOrCourse(pluAddon.dataType)) {
                        // This is a COPY, mutations are safe here
                        val copyPluOrAddon = pluAddon.copy(
                            dataType = pluItem.dataType,
                            isYourItem = pluItem.isYourItem,
                            courseId = pluItem.courseId
                        )
                        // Children take the parent's type, ownership and course so they sort and
                        // colour with it. Only one level is flattened: a child keeps its own
                        // linked items inside it.
                        linksData.add(copyPluOrAddon)
                    }
                }
            }
        }

        // 3. RETURN: Return all the individual lines.
        return linksData
    }

    /**
     * Order is ignored, so ["a","b"] matches ["b","a"]. Null matches only null, and never an empty
     * list.
     */
    private fun equalSelectedVariationNames(mySelectedVariationNames: List<String>?, otherSelectedVariationNames: List<String>?): Boolean {
        if(mySelectedVariationNames == null && otherSelectedVariationNames == null) return true
        if(mySelectedVariationNames == null) return false
        if(otherSelectedVariationNames == null) return false

        if(mySelectedVariationNames.count() != otherSelectedVariationNames.count()) {
            return false
        }
        else {
            return mySelectedVariationNames.sorted() == otherSelectedVariationNames.sorted()
        }
    }

    /**
     * Linked items are compared with data class equality, so every property of each one must
     * match, line number included. Their order is ignored.
     */
    private fun equalLinkedItems(otherLinkedItems: List<KitchenItem>?): Boolean {
        if(linkedKitchenItems == null && otherLinkedItems == null) return true
        if(linkedKitchenItems == null) return false
        if(otherLinkedItems == null) return false

        if(linkedKitchenItems.count() != otherLinkedItems.count()) {
            return false
        }
        else {
            return linkedKitchenItems.containsAll(otherLinkedItems)
        }
    }

    /** Returns true if [other] represents the same item and can be merged into this one. */
    fun canConsolidateWith(other: KitchenItem): Boolean =
        this.dataType == other.dataType &&
            this.dataRandom == other.dataRandom &&
            this.isYourItem == other.isYourItem &&
            equalSelectedVariationNames(this.selectedVariationNames, other.selectedVariationNames) &&
            equalLinkedItems(other.linkedKitchenItems)

    /** Same as [canConsolidateWith] but also requires matching sign and status. */
    fun canConsolidateOnTicketWith(other: KitchenItem): Boolean =
        (this.quantity < 0f) == (other.quantity < 0f) &&
            this.status == other.status &&
            canConsolidateWith(other)

    /**
     * Negative whole values keep their sign, e.g. -3.0f gives "-3".
     */
    fun getGuiQty(): String {
        // If the quantity has no decimal digits, drop the ".0" part of its text
        return if (this.quantity % 1 == 0f) {
            // Cut the text at the decimal point (e.g., 2.0f -> "2.0" -> "2")
            this.quantity.toString().substringBefore('.')
        } else {
            // Keep the quantity as is if it has decimals (e.g., 2.5f stays "2.5")
            this.quantity.toString()
        }
    }

    fun isAddOn(): Boolean = this.dataType == TransactionItemDataType.Addon


    /**
     * Only Ready counts as done; every other status keeps the theme colour.
     */
    fun isDone() : Boolean = this.status == KitchenTicketStatus.Ready

    fun getItemTextColor(darkTheme: Boolean, writeTheRestOfTheOrderInKitchenTicket: Boolean): Color {

        // The rest of the order is written too: only own items that are not done use the theme color
        if (writeTheRestOfTheOrderInKitchenTicket) {
            // Items for other stations are always grey, whatever the theme or status.
            return if (this.isYourItem) {
                if (this.isDone()) Color(97, 97, 97) // Grey
                else {
                    if (darkTheme) Color.White else Color.Black
                }
            } else Color(97, 97, 97) // Grey
        }

        // Done items are greyed out, the others use the theme color
        if (this.isDone()) return Color(97, 97, 97) // Grey
        else {
            return  if (darkTheme) Color.White else Color.Black
        }
    }

    fun getItemColor(sortMode: SortMode, courses: List<Course>, showCourseColor: Boolean, showDepartmentColor: Boolean) : Color {

        // When both colour flags are on, the first key of the sort mode decides which colour
        // shows. A missing or zero course shows red, and a missing department colour falls back to
        // a fixed default.
        when(sortMode) {
            SortMode.SortOnlyByTags -> {
                return if (showCourseColor)
                    if(this.courseId == null || this.courseId == 0 ) Color.Red // null but we show red color!
                    else this.getCourseColor(courses)
                else
                    Color.Transparent
            }
            SortMode.SortOnlyByDepartments -> {
                return if (showDepartmentColor)
                    this.departmentColor ?: Color(47, 74, 96) // Default color for null this.departmentColor
                else
                    Color.Transparent
            }
            SortMode.SortByTagsThenByDepartments -> {
                return if (showCourseColor)
                    if(this.courseId == null || this.courseId == 0 ) Color.Red // null but we show red color!
                    else this.getCourseColor(courses)
                else if (showDepartmentColor)
                    this.departmentColor ?: Color(47, 74, 96) // Default color for null this.departmentColor
                else
                    Color.Transparent
            }
            SortMode.SortByDepartmentsThenByTags -> {
                return if (showDepartmentColor)
                    this.departmentColor ?: Color(47, 74, 96) // Default color for null this.departmentColor
                else if (showCourseColor)
                    if(this.courseId == null || this.courseId == 0 ) Color.Red // null but we show red color!
                    else this.getCourseColor(courses)
                else
                    Color.Transparent
            }
        }
    }

    /**
     * The first course with a matching id wins. An id that matches no course gives Transparent,
     * while a missing or zero id gives red.
     */
    fun getCourseColor(courses: List<Course>): Color {
        if(this.courseId == null || this.courseId == 0 ) return Color.Red
        courses.forEach { course ->
            if (this.courseId == course.id) return course.displayColor
        }
        return Color.Transparent
    }
}
