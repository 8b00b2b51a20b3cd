/*
 * Describes one crew rank decoded by Moshi: its code and two descriptions, two flags kept as raw
 * Strings, and nested lists of DepartmentItem and SaleConditionItem. CrewMember holds these in its
 * rank list, and the class offers getters only.
 */
package com.renmerex.mycosta.network.guest;

import com.squareup.moshi.Json;

import java.util.List;

public class RankItem{

    @Json(name = "department")
    private List<DepartmentItem> department;

    @Json(name = "exchangeCommissionFlag")
    private String exchangeCommissionFlag;

    @Json(name = "rankCheckCreditFlag")
    private String rankCheckCreditFlag;

    @Json(name = "rankCode")
    private String rankCode;

    @Json(name = "rankDescription")
    private String rankDescription;

    @Json(name = "rankLongDescription")
    private String rankLongDescription;

    /**
     * Uses SaleConditionItem, whose discount is a String, not the SaleConditionsItem of Guest,
     * whose discount is an int; the two are not interchangeable.
     */
    @Json(name = "saleCondition")
    private List<SaleConditionItem> saleCondition;

    public String getRankCode(){
        return rankCode;
    }

    public String getRankCheckCreditFlag(){
        return rankCheckCreditFlag;
    }

    public List<SaleConditionItem> getSaleCondition(){
        return saleCondition;
    }

    public String getExchangeCommissionFlag(){
        return exchangeCommissionFlag;
    }

    public String getRankDescription(){
        return rankDescription;
    }

    public String getRankLongDescription(){
        return rankLongDescription;
    }

    public List<DepartmentItem> getDepartment(){
        return department;
    }
}
