/*
 * A toolbar split into left, center and right slots. Each slot holds a module that builds its own
 * view. Setting a module stores it and at once replaces that slot's container children with the
 * module's new view, so the stored module and the shown view stay paired. Clicks from every module
 * pass through one internal forwarder to the currently registered action listener. Color calls
 * reach only the slots that hold a module.
 */
package com.renmerex.mycosta.widget.toolbar

import android.content.Context
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Toolbar
import com.renmerex.mycosta.R
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleAndChatStatusToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.interfaces.ICostaToolbarModule
import kotlinx.android.synthetic.main.costa_toolbar_new.view.*

class CostaToolbar_new @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : Toolbar(context, attributeSet, defStyleAttr, defStyleRes) {

    // Receives the string id of the module action that was pressed.
    interface ToolbarAction_new {
        fun onActionPressed(actionId: String)
    }

    private var listener: ToolbarAction_new? = null

    private var moduleLeft: ICostaToolbarModule? = null

    private var moduleCenter: ICostaToolbarModule? = null

    private var moduleRight: ICostaToolbarModule? = null

    // Module views capture this forwarder when they are created, so a listener registered later
    // with setActionListener still gets clicks from views built earlier. Until a listener is set,
    // presses are dropped.
    private val _internalListener = object : ToolbarAction_new {
        override fun onActionPressed(actionId: String) {
            listener?.onActionPressed(actionId)
        }
    }

    init {

        View.inflate(context, R.layout.costa_toolbar_new, this)

        setContentInsetsAbsolute(0, 0)

        // Only the left slot is filled at this point, so the default color below reaches just this
        // module. Center and right modules set later keep their own colors until another
        // updateColor call.
        setLeftModule(BackButtonCostaToolbarModule())

        /* default color */
        updateColor(ContextCompat.getColor(context, R.color.dark_blu_notext))
    }

    fun setLeftModule(module: ICostaToolbarModule) {
        this.moduleLeft = module
        applyModule(toolbarLeftContainerView, moduleLeft!!)
    }

    fun setCenterModule(module: ICostaToolbarModule) {
        this.moduleCenter = module
        applyModule(toolbarCenterContainerView, moduleCenter!!)

    }

    fun setRightModule(module: ICostaToolbarModule) {
        this.moduleRight = module
        applyModule(toolbarRightContainerView, moduleRight!!)
    }

    fun setActionListener(listener: ToolbarAction_new) {
        this.listener = listener
    }


    fun updateColor(@ColorInt color: Int) {
        (listOfNotNull(moduleLeft, moduleRight, moduleCenter)).forEach { it.updateColor(color) }
    }

    // The left module ends up with backArrowColor. For example, with color red and backArrowColor
    // white, every slot is painted red and then the left one is repainted white.
    fun updateColor(@ColorInt color: Int, @ColorInt  backArrowColor: Int) {
        (listOfNotNull(moduleLeft,moduleRight,moduleCenter)).forEach { it.updateColor(color) }
        moduleLeft?.updateColor(backArrowColor)
    }

    fun updateBackColor(@ColorInt backArrowColor: Int ) {
        moduleLeft?.updateColor(backArrowColor)
    }

    fun updateCenterColor(@ColorInt color: Int ) {
        moduleCenter?.updateColor(color)
    }

    fun updateLeftColor(@ColorInt color: Int ) {
        moduleLeft?.updateColor(color)
    }

    fun updateRightColor(@ColorInt color: Int ) {
        moduleRight?.updateColor(color)
    }

    // Expects the center slot to already hold a TitleAndChatStatusToolbarModule; the cast throws
    // for any other module or an empty slot.
    fun updateStatusChat (statusMessage: String, status: Boolean) {
        (moduleCenter as TitleAndChatStatusToolbarModule).updateStatus(statusMessage,status)
    }

    /* private functions */
    private fun applyModule(containerView: ViewGroup, module: ICostaToolbarModule) {
        // Clearing first keeps exactly one module view per slot when a module is replaced.
        containerView.removeAllViews()
        containerView.addView(module.createView(context, _internalListener))
    }


}
