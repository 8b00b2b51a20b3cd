/*
 * Shows a restaurant menu in a vertical list and closes when the close image is tapped. The list
 * comes from getMenu, which builds it locally, so no data is loaded. The restaurant name passed to
 * startActivity is used only for the close analytics event.
 */
package com.renmerex.mycosta.restaurants.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.restaurants.adapter.RestaurantMenuAdapter
import com.renmerex.mycosta.restaurants.model.RestaurantMenuModelView
import com.renmerex.mycosta.utils.AnalyticsEvent

import java.util.ArrayList

class RestaurantMenuActivity : BaseActivity() {
    companion object {
        /**
         * The intent extra key under which startActivity stores the restaurant name, read back in
         * the close handler.
         */
        val NAME_RESTAURANT = "TITLE_NAME"
        fun startActivity(activity: Activity, restaurantName: String) {
            var intent = Intent(activity, RestaurantMenuActivity::class.java)
            intent.putExtra(NAME_RESTAURANT, restaurantName)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_menu)

        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (intent != null) {
                    // A missing extra gives a null name to the analytics event.
                    var event =AnalyticsEvent.trackRestaurantMenuClose(intent?.getStringExtra(NAME_RESTAURANT))
                    this@RestaurantMenuActivity.track(event)
                }
                // Tracking runs before leaving, so the event is sent even though the screen is
                // closing.
                this@RestaurantMenuActivity.back()

            }
        })

        // Each call looks the view up again. The safe calls make both lines do nothing if the
        // layout lacks rv_menu_list.
        findViewById<RecyclerView>(R.id.rv_menu_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_menu_list)?.adapter = RestaurantMenuAdapter(getMenu())

    }


    /**
     * Returns two rows in display order. The first has only a course set ("Antipasti"), presumably
     * drawn by the adapter as a section heading. The second is a dish with a name, description and
     * price.
     */
    private fun getMenu(): List<RestaurantMenuModelView> {
        val restaurants = ArrayList<RestaurantMenuModelView>()
        val restaurantMenuModelView = RestaurantMenuModelView()
        restaurantMenuModelView.course = "Antipasti"
        restaurants.add(restaurantMenuModelView)
        val restaurantMenuModelView1 = RestaurantMenuModelView()
        restaurantMenuModelView1.description ="aaa"
        restaurantMenuModelView1.name="aaa"
        restaurantMenuModelView1.price="9€"
        restaurants.add(restaurantMenuModelView1)


        return restaurants
    }


}
