package ir.calvarex.calvarex_driver.activity

/**
 * Driver documents of the profile screen; ProfileViewModel maps each to its upload id.
 */
enum class DocumentTypeProfile {
    NATIONAL_FRONT,
    NATIONAL_BACK,
    LICENSE_FRONT,
    LICENSE_BACK,
    HEALTH_FRONT,
    HEALTH_BACK,
    SMART_FRONT,
    SMART_BACK,
    OTHER,
    PROFILE_PICTURE
}
