package conversions

/** Keys of an app-events request that go into a section of a Conversions API event. */
enum class UserAppDataField(val rawValue: String) {
    ANON_ID("anon_id"),
    ADVERTISER_ID("advertiser_id"),
    USER_DATA("ud"),
    ADVERTISER_TRACKING_ENABLED("advertiser_tracking_enabled"),
    APPLICATION_TRACKING_ENABLED("application_tracking_enabled"),
    EXTINFO("extinfo"),
}

/** Keys of an app-events request that stand at the top level of every Conversions API event. */
enum class CommonField(val rawValue: String) {
    ACTION_SOURCE("action_source"),
    EVENT_ID("event_id"),
    OPT_OUT("opt_out"),
    DATA_PROCESSING_OPTIONS("data_processing_options"),
}

/** Keys of one app event. */
enum class CustomEventField(val rawValue: String) {
    EVENT_NAME("_eventName"),
    EVENT_TIME("_logTime"),
    VALUE_TO_SUM("_valueToSum"),
    CURRENCY("fb_currency"),
    CONTENT_TYPE("fb_content_type"),
    DESCRIPTION("fb_description"),
    NUM_ITEMS("fb_num_items"),
}

/** Sections of a Conversions API event that app-event fields go into. */
enum class CustomEventSection {
    CUSTOM_DATA,
}

/** The sections that request keys go into; DeferredAction reads the ordinal. */
enum class DataSection {
    USER_DATA,
    APP_DATA,
}

/** Field names of a Conversions API event. */
enum class ConversionsField(val rawValue: String) {
    ANON_ID("anon_id"),
    MADID("madid"),
    USER_DATA("user_data"),
    ADVERTISER_TRACKING_ENABLED("advertiser_tracking_enabled"),
    APPLICATION_TRACKING_ENABLED("application_tracking_enabled"),
    EXTINFO("extinfo"),
    EVENT_NAME("event_name"),
    EVENT_TIME("event_time"),
    VALUE("value"),
    CURRENCY("currency"),
    CONTENT_TYPE("content_type"),
    CONTENT_NAME("content_name"),
    NUM_ITEMS("num_items"),
}

/** Standard Conversions API event names. */
enum class StandardEvent(val rawValue: String) {
    VIEW_CONTENT("ViewContent"),
    SEARCH("Search"),
    ADD_TO_CART("AddToCart"),
    PURCHASE("Purchase"),
}

/** Where a field goes: its [section] and its name there. */
class SectionField<S>(@JvmField val section: S, @JvmField val field: ConversionsField)

/** How app-event types are told apart. */
enum class EventType {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER,
}
