/*
 * Defines each navigation destination as a singleton that carries its route pattern, where names
 * in braces mark arguments. Destinations that take arguments add a createRoute helper, which fills
 * the pattern to build a concrete route to navigate to.
 */
package ir.calvarex.calvarex_driver.activity

sealed class Screen(val route: String) {

    object SignUpRules : Screen("sign_up_rules")

    object RulesCompleteProfile : Screen("complete_profile_rules")

    object ChooseLoginType : Screen("choose_login")

    /**
     * A null or blank phone gives just the base: createRoute(null) is "login_otp", while
     * createRoute("123") is "login_otp?phone=123".
     */
    object LoginOTP : Screen("${ChooseLoginType.LOGIN_BASE}?phone={phone}") {
        fun createRoute(phone: String?): String =
            if (phone.isNullOrBlank()) LOGIN_BASE else "$LOGIN_BASE?phone=$phone"
    }

    object ConfirmForOtpLogin : Screen("register_code_confirm/{phone}") {

        fun createRoute(phone: String): String = "register_code_confirm/$phone"
    }

    /**
     * createRoute fills the six path segments in pattern order; redirect prints as true or false
     * and accountState as a decimal number.
     */
    object ConfirmForOtpRegisteration : Screen("confirm_otp_registeration/{phone}/{firstName}/{lastName}/{nationalCode}/{redirect}/{accountState}") {
        fun createRoute(
            phone: String,
            firstName: String,
            lastName: String,
            nationalCode: String,
            redirect: Boolean,
            accountState: Int
        ): String =
            "confirm_otp_registeration/$phone/$firstName/$lastName/$nationalCode/$redirect/$accountState"
    }

    object HomeScreen : Screen("home")

    object ServicesScreen : Screen("services_list")

    object MyProfileScreen : Screen("driver_profile?hideBack={hideBack}") {
        fun createRoute(hideBack: Boolean = false): String =
            "driver_profile?hideBack=$hideBack"
    }

    object MapPicker : Screen("mapPicker/{day}/{index}") {
        /**
         * day is URI-encoded so characters such as '/' or spaces stay inside one path segment;
         * index is inserted as is.
         */
        fun createRoute(day: String, index: Int): String =
            "mapPicker/${android.net.Uri.encode(day)}/$index"
    }

    object MapSendCurrentLocation : Screen("map_current_Loc")

    object EditMapUserScreen : Screen("edit_parking_map")

    object RegisterStep1 : Screen("register_step1")

    object RegisterStep2_Docs : Screen("register_step2_upload_docs")

    object RegisterStep3_Car : Screen("register_step3_car")

    object RegisterStep4_FreeDateTime : Screen("register_step4_free_date_time")

    object RegisterScreenStep5_DriverAssistant : Screen("register_step5_driver_assistant")

    object SuccessScreen : Screen("success_screen")

    object PassengerScreen : Screen("passengers/{serviceId}") {
        fun createRoute(serviceId: Int): String =
            "passengers/$serviceId"
    }

    object Splash : Screen("splash")

    /**
     * Every destination has this property; LoginOTP reads it from ChooseLoginType while building
     * its own pattern.
     */
    val LOGIN_BASE = "login_otp"
}
