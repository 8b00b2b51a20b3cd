/*
 * Which kind a row is depends on which fields are filled; nothing here keeps the heading field and
 * the dish fields apart.
 */
package com.renmerex.mycosta.restaurants.model

/**
 * One row of a restaurant menu: either a course heading (course set) or a dish (name,
 * description, price).
 */
class RestaurantMenuModelView {
    var course: String? = null
    var name: String? = null
    var description: String? = null
    var price: String? = null
}
