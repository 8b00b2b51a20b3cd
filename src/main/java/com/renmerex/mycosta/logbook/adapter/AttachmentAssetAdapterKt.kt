/*
 * Declares a file-private constant holding the attachment row layout id.
 */
@file:JvmName("AttachmentAssetAdapterKt")

package com.renmerex.mycosta.logbook.adapter

import com.renmerex.mycosta.R

private const val TYPE_DIARY_EVENT = R.layout.attachment_asset_item
