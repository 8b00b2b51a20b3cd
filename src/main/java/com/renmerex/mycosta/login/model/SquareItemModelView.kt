package com.renmerex.mycosta.login.model

/**
 * A square card of the login hub or of the registration landing: its image, texts, the link it
 * carries and the access type it stands for (read from the labels' hubLogin and
 * registrationLanding items).
 */
class SquareItemModelView(
    val assetImage: String?,
    val title: String?,
    val description: String?,
    val link: String?,
    val type: String?
)
