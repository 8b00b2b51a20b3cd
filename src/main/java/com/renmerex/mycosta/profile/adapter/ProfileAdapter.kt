package com.renmerex.mycosta.profile.adapter

import com.renmerex.mycosta.R

private const val REGISTER_COSTA_CARD_LAYOUT = R.layout.item_register_costa_card

private const val HISTORY_TITLE_LAYOUT = R.layout.item_loyalty_point_title

private const val HISTORY_FOOTER_LAYOUT = R.layout.item_history_footer

private const val CRUISE_LAYOUT = R.layout.profile_cruise_item

private const val COSTA_CLUB_DETAIL_LAYOUT = R.layout.item_costa_club_detail
