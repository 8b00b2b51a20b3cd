/*
 * Base type whose TYPE string lets a list tell row kinds apart.
 */
package com.renmerex.mycosta.usefulInfo.model

abstract class ADeckPlansModelView(val TYPE: String)
