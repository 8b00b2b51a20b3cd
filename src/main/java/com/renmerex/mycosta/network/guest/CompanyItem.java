/*
 * Holds a company's id and description as two Strings decoded by Moshi. CrewMember keeps a list of
 * these.
 */
package com.renmerex.mycosta.network.guest;

import com.squareup.moshi.Json;

public class CompanyItem{

	@Json(name = "companyDescription")
	private String companyDescription;

	@Json(name = "companyId")
	private String companyId;

	public String getCompanyId(){
		return companyId;
	}

	public String getCompanyDescription(){
		return companyDescription;
	}
}
