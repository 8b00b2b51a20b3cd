package com.renmerex.mycosta.network.privacy;

import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.repository.ConfigRepository;
import com.squareup.moshi.Json;

/**
 * Privacy payload sent for one customer. The post, email and phone channels all mirror privacyIM,
 * and source depends on whether the app is ashore.
 */
class UserPrivacy {

    @Json(name = "customerId")
    private final Integer customerId;

    /**
     * User's email
     */
    @Json(name = "email")
    private final String email;

    @Json(name = "privacyTDP")
    private final String privacyTDP;

    @Json(name = "privacyIM")
    private final String privacyIM;

    @Json(name = "byPost")
    private final String byPost;

    @Json(name = "byEmail")
    private final String byEmail;

    @Json(name = "byPhone")
    private final String byPhone;

    @Json(name = "source")
    private final String source;

    /**
     * Instantiates a new User privacy.
     *
     * @param customerId    the customer id
     * @param email         the user's email
     * @param privacyIM     the privacy IM
     * @param privacyTDP    the privacy TDP
     */
    public UserPrivacy(int customerId, String email, String privacyIM, String privacyTDP) {
        // The int argument is autoboxed into the Integer field, so customerId is never null when
        // built through this constructor.
        this.customerId = customerId;
        this.email = email;
        this.privacyTDP = privacyTDP;
        this.privacyIM = privacyIM;
        // All three contact channels take the IM value, so they can't be set apart from it through
        // this constructor.
        this.byPost = privacyIM;
        this.byEmail = privacyIM;
        this.byPhone = privacyIM;
        // blockingGet() blocks the calling thread until the config is available, so building this
        // object off the main thread avoids stalls. The ashore check picks which registration
        // source is sent.
        this.source = CheckRepository.getInstance().isAshore() ?
                ConfigRepository.getInstance().config().blockingGet().getParameters().getAshoreRegistrationSource() :
                ConfigRepository.getInstance().config().blockingGet().getParameters().getOnboardRegistrationSource();
    }

    /**
     * Gets customer id.
     *
     * @return the customer id
     */
    public Integer getCustomerId() {
        return customerId;
    }

    /**
     * Gets the user's email.
     *
     * @return user's email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Gets privacy TDP.
     *
     * @return the privacy TDP
     */
    public String getPrivacyTDP() {
        return privacyTDP;
    }

    /**
     * Gets privacy im.
     *
     * @return the privacy im
     */
    public String getPrivacyIM() {
        return privacyIM;
    }

    /**
     * Gets BY POST.
     *
     * @return BY POST privacy.
     */
    public String getByPost() {
        return byPost;
    }

    /**
     * Gets BY EMAIL.
     *
     * @return BY EMAIL privacy.
     */
    public String getByEmail() {
        return byEmail;
    }

    /**
     * Gets BY PHONE.
     *
     * @return BY PHONE privacy.
     */
    public String getByPhone() {
        return byPhone;
    }

    /**
     * Gets source of the request.
     *
     * @return source.
     */
    public String getSource() {
        return source;
    }
}
