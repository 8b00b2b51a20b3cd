/*
 * Wraps one UserProduct built from the product code, description and earned point usage passed to
 * the constructor.
 */
package com.renmerex.mycosta.repository;

import com.renmerex.mycosta.network.loyalty.UserProduct;

public class UserProductRequest {
    private UserProduct userProducts;

    public UserProductRequest(String productCode, String productDescription, Long earnedPointUsage) {
        userProducts = new UserProduct(productCode, productDescription, earnedPointUsage);
    }



}
