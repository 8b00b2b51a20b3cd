/*
 * Holds a department's id and description as Strings decoded by Moshi from the keys named in its
 * annotations. RankItem keeps a list of them.
 */
package com.renmerex.mycosta.network.guest;

import com.squareup.moshi.Json;

public class DepartmentItem{

	@Json(name = "departmentDescription")
	private String departmentDescription;

	@Json(name = "departmentId")
	private String departmentId;

	public String getDepartmentId(){
		return departmentId;
	}

	public String getDepartmentDescription(){
		return departmentDescription;
	}
}
