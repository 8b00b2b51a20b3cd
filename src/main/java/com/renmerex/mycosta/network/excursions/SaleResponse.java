/*
 * Response body of the sale call; its saleResult carries the pmsTransactionId of the completed
 * sale.
 */
package com.renmerex.mycosta.network.excursions;

import com.renmerex.mycosta.network.BaseResponse;
import com.squareup.moshi.Json;

public class SaleResponse extends BaseResponse {
        @Json(name = "saleResult")
        private SaleResult saleResult;

        public SaleResult getSaleResult() {
            return saleResult;
        }

}
