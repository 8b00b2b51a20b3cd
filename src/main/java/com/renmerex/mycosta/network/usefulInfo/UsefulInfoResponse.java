/*
 * Response carrying a list of UsefulInfoData; the getter returns a new empty list when
 * CollectionUtils.isEmpty reports the stored one empty.
 */
package com.renmerex.mycosta.network.usefulInfo;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UsefulInfoResponse extends BaseResponse {


    private List<UsefulInfoData> data;

    public List<UsefulInfoData> getUsefulInfoDatList() {
        return CollectionUtils.isEmpty(this.data) ? new ArrayList<>() : this.data;
    }
}
