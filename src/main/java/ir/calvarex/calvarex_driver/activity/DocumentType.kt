package ir.calvarex.calvarex_driver.activity

/**
 * The four sign-up documents; typeInt is the `type` sent with the upload, the same ids the
 * profile uses for these documents.
 */
enum class DocumentType(val typeInt: Int) {
    NATIONAL_FRONT(1),
    NATIONAL_BACK(2),
    LICENSE_FRONT(3),
    LICENSE_BACK(4)
}
