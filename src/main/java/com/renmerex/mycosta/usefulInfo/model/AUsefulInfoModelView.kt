/*
 * Base for rows in UsefullInfoAdapter; TYPE picks each row's view type.
 */
package com.renmerex.mycosta.usefulInfo.model

abstract class AUsefulInfoModelView(val TYPE: String)
