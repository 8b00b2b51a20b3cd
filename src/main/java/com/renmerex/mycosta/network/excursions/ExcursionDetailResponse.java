/*
 * Extracts a single detail record from a response list.
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ExcursionDetailResponse extends BaseResponse implements Serializable {

    private List<ExcursionDetail> excursionDetail;

    public ExcursionDetail getExcursionDetail() {
        // Returns the first element, or null when CollectionUtils.isEmpty reports the list empty;
        // later elements are ignored.
        return CollectionUtils.isEmpty(excursionDetail) ? null : excursionDetail.get(0);
    }

}
