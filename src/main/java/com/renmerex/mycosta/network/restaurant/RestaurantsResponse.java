/*
 * Adds to BaseResponse the list of Restaurant objects found under the JSON key restaurants.
 */
package com.renmerex.mycosta.network.restaurant;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class RestaurantsResponse extends BaseResponse
{
	public List< Restaurant > getRestaurants()
	{
		return restaurants;
	}

	@Json( name = "restaurants" )
	private List< Restaurant > restaurants;
}
