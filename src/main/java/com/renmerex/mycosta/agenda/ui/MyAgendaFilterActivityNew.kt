/*
 * Lets the user pick agenda filters and shows how many results those filters produce. The filter
 * objects come from the MyAgendaRepository singleton, and each checkbox writes directly into its
 * AgendaFilter. Every toggle runs the repository filter again and refreshes the confirm button.
 * Confirm returns RESULT_OK with UPDATE set to true. Reset, close and back each end the screen on
 * their own path.
 */
package com.renmerex.mycosta.agenda.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.repository.AgendaFilter
import com.renmerex.mycosta.repository.MyAgendaRepository
import com.renmerex.mycosta.repository.isSelected
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.activity_excursion_filter.*
import kotlinx.android.synthetic.main.filter_agenda_item.view.*

class MyAgendaFilterActivityNew : BaseActivity() {

    private lateinit var arrayOfAgendaFilters: Array<AgendaFilter>
    val KEY_POSITION = "KEY_POSITION"
    private val TOOLBAR_ACTION_RESET = "toolbar_action_reset"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_filter)
        initiViews()
    }

    private fun initiViews() {
        setupToolbar()

        // This array holds the same AgendaFilter objects that the adapter later changes, so each
        // checkbox change shows up in the repository's later filter and filterCount calls.
        arrayOfAgendaFilters = MyAgendaRepository.getInstance().filterList()

        // Filter recyclerview
        filterList.layoutManager = LinearLayoutManager(this)

        // Filter button
        buttonConfirmFilter.setOnClickListener {
            // Ignores the click while the button is disabled, which happens whenever the current
            // count is zero.
            if (!buttonConfirmFilter.isEnabled)
                return@setOnClickListener
            val intent = Intent()
            intent.putExtra("UPDATE", true)
            setResult(RESULT_OK, intent)
            finish()
        }

        // Sorting happens before the adapter is built, so rows follow the natural ordering of
        // AgendaFilter.
        arrayOfAgendaFilters.sort()

        val agendaAdapter = AgendaFilterAdapter(arrayOfAgendaFilters)
        filterList.adapter = agendaAdapter
        // The argument passed to filter depends on whether filteredBaseAgendaMap already has
        // entries. The button then shows the count from that first filtering.
        if(MyAgendaRepository.getInstance().filteredBaseAgendaMap.count() > 0) {
            MyAgendaRepository.getInstance().filter(false)
        }else{
            MyAgendaRepository.getInstance().filter(true)
        }
        updateButton(MyAgendaRepository.getInstance().filterCount())

    }

    // tourCount must be non-null, because the !! throws otherwise. For example, a count of 1
    // enables the button and swaps the literal "$number" in agendaFilterButtonOne for "1". A count
    // of 0 disables it and uses agendaFilterButton with "0".
    fun updateButton(tourCount: Int?) {
        buttonConfirmFilter.isEnabled = tourCount!! > 0
        buttonConfirmFilter.text =
                if(tourCount == 1) currentLanguage().agendaFilterButtonOne.replace("\$number", "$tourCount")
                else currentLanguage().agendaFilterButton.replace("\$number", "$tourCount")
    }

    private fun setupToolbar() {
        toolbar.setLeftModule(TextButtonCostaToolbarModule(toolbar.currentLanguage().filtersReset, TOOLBAR_ACTION_RESET))

        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().filtersTitle))
        toolbar.setRightModule(CloseButtonCostaToolbarModule(false))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                // Reset clears the filters and finishes without calling setResult here, so the
                // caller gets the activity's default result.
                if (actionId == TOOLBAR_ACTION_RESET) {
                    MyAgendaRepository.getInstance().resetFilter()
                    updateButton(MyAgendaRepository.getInstance().filterCount())
                    finish()
                } else if (actionId == "close_button_costa_toolbar_module") {
                    setResult(1)
                    AdobeUtils.getInstance().trackAction(
                            "myAgenda",
                            "agendaFilter",
                            "event2",
                            actionName = "closeScreen"
                    )
                    finish()
                }
            }
        })
    }

    // Going back throws away the choices made here by resetting the repository filters.
    override fun onBackPressed() {
        super.onBackPressed()

        MyAgendaRepository.getInstance().resetFilter()
        setResult(RESULT_CANCELED);
    }

    
    // The adapter is an inner class so its checkbox listener can call the activity's updateButton.
    inner class AgendaFilterAdapter(private val filters: Array<AgendaFilter>) : RecyclerView.Adapter<AgendaFilterAdapter.ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.filter_agenda_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return filters.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val filterItem = filters[position]
            holder.itemView.checkbox.isSelected = filterItem.isSelected()
            holder.itemView.title.text = filterItem.title
            // The old listener is removed before isChecked is set. Otherwise, on a recycled row,
            // setting the state would fire the previous row's listener and change the wrong
            // AgendaFilter.
            holder.itemView.checkbox.setOnCheckedChangeListener(null)
            holder.itemView.checkbox.isChecked = filterItem.selected
            // Each toggle stores the value in the shared AgendaFilter, filters the repository
            // again with false, and updates the button's count and enabled state.
            holder.itemView.checkbox.setOnCheckedChangeListener { button, value ->
                button.isChecked = value
                filterItem.selected = value
                MyAgendaRepository.getInstance().filter(false)
                updateButton(MyAgendaRepository.getInstance().filterCount())
            }
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
