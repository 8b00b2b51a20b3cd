/*
 * A payer filter that reuses BaseFilter's fields and adds value equality over them.
 */
package com.renmerex.mycosta.network.expenses;

import java.util.Objects;

public class PayerFilter extends BaseFilter {

    public PayerFilter(String id, String title) {
        super(id, title);
    }

    /**
     * Equal only to another object of exactly this class with the same checked, id, title,
     * description and image. hashCode hashes those same five fields, so equal filters hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayerFilter that = (PayerFilter) o;
        return checked == that.checked &&
                Objects.equals(id, that.id) &&
                Objects.equals(title, that.title) &&
                Objects.equals(description, that.description) &&
                Objects.equals(image, that.image);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, description, image, checked);
    }
}
