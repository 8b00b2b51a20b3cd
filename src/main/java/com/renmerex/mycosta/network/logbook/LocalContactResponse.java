/*
 * Models a local-contacts response in which only the first element of each list is read.
 * getLocalContact returns the first contact or null, and each contact's getters read its first
 * entity, falling back to an empty string when CollectionUtils reports the entity list empty.
 */
package com.renmerex.mycosta.network.logbook;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.List;

public class LocalContactResponse extends BaseResponse {

	public static class LocalContact {

		@Json(name = "language")
		private String language;

		@Json(name = "entities")
		private List<Entity> entities;

		public String getId() {
			return CollectionUtils.isEmpty(entities) ? "" : entities.get(0).id;
		}

		public String getName() {
			return CollectionUtils.isEmpty(entities) ? "" : entities.get(0).name;
		}

		public String getShortDescription() {
			return CollectionUtils.isEmpty(entities) ? "" : entities.get(0).shortDescription;
		}

	}

	/**
	 * Kept private, so its fields are reached only through LocalContact's getters.
	 */
	private static class Entity {
		@Json(name = "id")
		private String id;
		@Json(name = "name")
		private String name;
		@Json(name = "shortDescription")
		private String shortDescription;
	}

	@Json(name = "localContacts")
	private List<LocalContact> localContacts;

	public LocalContact getLocalContact() {
		return CollectionUtils.isEmpty(localContacts) ? null : localContacts.get(0);
	}
}
