/*
 * Wraps the session list reply; the JSON key starts with a capital I, and the annotation matches
 * it exactly.
 */
package com.renmerex.mycosta.network.internetPackages.session;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InternetPackagesSessionGetResponse extends BaseResponse {

    @Json (name = "IPackagesSessionInfoList")
    private List<InternetPackageSessionInfo> iPackagesSessionInfoList;

    /**
     * Returns a new list on each call when the stored one is empty; otherwise it returns the
     * parsed list itself.
     */
    public List<InternetPackageSessionInfo> getiPackagesSessionInfoList() {
        return CollectionUtils.isEmpty(iPackagesSessionInfoList) ? new ArrayList<>() : iPackagesSessionInfoList;
    }
}
