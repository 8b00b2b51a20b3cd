/*
 * Maps twelve JSON keys, a mix of hyphenated and underscored names, onto HelpInfoPopup fields so
 * each popup's content can be fetched by its own getter. Absent keys leave the matching field
 * null, and every getter returns its field unchanged, so callers must check for null.
 */
package com.renmerex.mycosta.network.language;

import com.squareup.moshi.Json;

public class Popups {

    @Json(name = "help-info-popup")
    private HelpInfoPopup helpInfoPopup;

    @Json(name = "alert-connection-popup")
    private HelpInfoPopup alertConnectionPopup;

    @Json(name = "confirm_chat")
    private HelpInfoPopup helpConfirmChat;

    @Json(name = "help_forgot_password_card_number")
    private HelpInfoPopup helpForgotPasswordCardNumber;

    @Json(name = "help_forgot_password_email")
    private HelpInfoPopup helpForgotPasswordEmail;

    @Json(name = "help_costa_club_login")
    private HelpInfoPopup helpCostaClubLogin;

    @Json(name = "help_light_login_pre_cruise_email")
    private HelpInfoPopup helpLightLoginPreCruiseEmail;

    @Json(name = "help_light_login_on_board_costa_card_number")
    private HelpInfoPopup helpLightLoginOnBoardCostaCard;

    @Json(name = "alert-maintenance-popup")
    private HelpInfoPopup alertMaintenancePopup;

    /**
     * benefits-light and benefits-light-v2 are separate keys held side by side; neither falls back
     * to the other.
     */
    @Json(name = "benefits-light")
    private HelpInfoPopup benefitsLight;

    @Json(name = "benefits-light-v2")
    private HelpInfoPopup benefitsLightV2;

    @Json(name = "help_birthdate")
    private HelpInfoPopup helpBirthdate;

    /**
     * Getters appear in a different order from the fields; each returns exactly the field whose
     * name it carries.
     */
    public HelpInfoPopup getAlertMaintenancePopup() {
        return alertMaintenancePopup;
    }

    public HelpInfoPopup getHelpLightLoginOnBoardCostaCard() {
        return helpLightLoginOnBoardCostaCard;
    }

    public HelpInfoPopup getHelpLightLoginPreCruiseEmail() {
        return helpLightLoginPreCruiseEmail;
    }

    public HelpInfoPopup getHelpCostaClubLogin() {
        return helpCostaClubLogin;
    }

    public HelpInfoPopup getHelpForgotPasswordEmail() {
        return helpForgotPasswordEmail;
    }

    public HelpInfoPopup getHelpForgotPasswordCardNumber() {
        return helpForgotPasswordCardNumber;
    }

    public HelpInfoPopup getHelpConfirmChat() {
        return helpConfirmChat;
    }

    public HelpInfoPopup getAlertConnectionPopup() {
        return alertConnectionPopup;
    }

    public HelpInfoPopup getHelpInfoPopup() {
        return helpInfoPopup;
    }

    public HelpInfoPopup getBenefitsLight() {
        return benefitsLight;
    }

    public HelpInfoPopup getBenefitsLightV2() {
        return benefitsLightV2;
    }

    public HelpInfoPopup getHelpBirthdate() {
        return helpBirthdate;
    }
}
