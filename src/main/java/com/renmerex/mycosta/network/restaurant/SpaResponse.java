/*
 * Decodes the list under the entities key into Restaurant objects, so spa entries reuse the
 * restaurant model.
 */
package com.renmerex.mycosta.network.restaurant;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

import java.util.List;

public class SpaResponse extends BaseResponse
{
	public List< Restaurant > getEntities()
	{
		return entities;
	}

	@Json(name = "entities")
	private List<Restaurant> entities;
}
