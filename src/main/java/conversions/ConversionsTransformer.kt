package conversions

/**
 * The mappings from app-events requests to Conversions API events.
 */
object ConversionsTransformer {

    @JvmField
    val topLevelMapping: Map<UserAppDataField, SectionField<DataSection>> = mapOf(
        UserAppDataField.ANON_ID to SectionField(DataSection.USER_DATA, ConversionsField.ANON_ID),
        UserAppDataField.ADVERTISER_ID to SectionField(DataSection.USER_DATA, ConversionsField.MADID),
        UserAppDataField.USER_DATA to SectionField(DataSection.USER_DATA, ConversionsField.USER_DATA),
        UserAppDataField.ADVERTISER_TRACKING_ENABLED to
            SectionField(DataSection.APP_DATA, ConversionsField.ADVERTISER_TRACKING_ENABLED),
        UserAppDataField.APPLICATION_TRACKING_ENABLED to
            SectionField(DataSection.APP_DATA, ConversionsField.APPLICATION_TRACKING_ENABLED),
        UserAppDataField.EXTINFO to SectionField(DataSection.APP_DATA, ConversionsField.EXTINFO),
    )

    /** EVENT_NAME and EVENT_TIME have no section: they stand at the top level of the event. */
    @JvmField
    val customEventMapping: Map<CustomEventField, SectionField<CustomEventSection?>> = mapOf(
        CustomEventField.EVENT_NAME to SectionField(null, ConversionsField.EVENT_NAME),
        CustomEventField.EVENT_TIME to SectionField(null, ConversionsField.EVENT_TIME),
        CustomEventField.VALUE_TO_SUM to SectionField(CustomEventSection.CUSTOM_DATA, ConversionsField.VALUE),
        CustomEventField.CURRENCY to SectionField(CustomEventSection.CUSTOM_DATA, ConversionsField.CURRENCY),
        CustomEventField.CONTENT_TYPE to SectionField(CustomEventSection.CUSTOM_DATA, ConversionsField.CONTENT_TYPE),
        CustomEventField.DESCRIPTION to SectionField(CustomEventSection.CUSTOM_DATA, ConversionsField.CONTENT_NAME),
        CustomEventField.NUM_ITEMS to SectionField(CustomEventSection.CUSTOM_DATA, ConversionsField.NUM_ITEMS),
    )

    @JvmField
    val eventNameMapping: Map<String, StandardEvent> = mapOf(
        "fb_mobile_content_view" to StandardEvent.VIEW_CONTENT,
        "fb_mobile_search" to StandardEvent.SEARCH,
        "fb_mobile_add_to_cart" to StandardEvent.ADD_TO_CART,
        "fb_mobile_purchase" to StandardEvent.PURCHASE,
    )

    /** The numeric fields' values as numbers; other values, and values that are no number, unchanged. */
    @JvmStatic
    fun normalizeValue(value: Any, key: String): Any? = when (key) {
        CustomEventField.VALUE_TO_SUM.rawValue -> value.toString().toDoubleOrNull() ?: value
        CustomEventField.EVENT_TIME.rawValue, CustomEventField.NUM_ITEMS.rawValue ->
            value.toString().toLongOrNull() ?: value
        else -> value
    }
}
