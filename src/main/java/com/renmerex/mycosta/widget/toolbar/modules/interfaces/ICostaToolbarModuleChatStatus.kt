/*
 * Toolbar module that can also show a status message with a boolean status.
 */
package com.renmerex.mycosta.widget.toolbar.modules.interfaces

/**
 * Toolbar module that also shows the chat status line.
 */
interface ICostaToolbarModuleChatStatus : ICostaToolbarModule {

    fun updateStatus(statusMessage: String, status: Boolean)
}
