/*
 * A placeholder module that inflates an empty layout, wires no clicks and ignores color updates.
 * Setting it on a slot replaces whatever view was there.
 */
package com.renmerex.mycosta.widget.toolbar.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule

class EmptyCostaToolbarModule: ICostaToolbarModule {
    override fun createView(context: Context, toolbarListener: CostaToolbar_new.ToolbarAction_new): View {
        return LayoutInflater.from(context).inflate(R.layout.view_toolbar_module_empty, null)
    }

    override fun updateColor(color: Int) {}

}
