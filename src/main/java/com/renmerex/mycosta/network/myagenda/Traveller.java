/*
 * One traveller's share of an excursion: amount, quantity, discount, list price, traveller id and
 * traveller text, read only through getters once parsed.
 */
package com.renmerex.mycosta.network.myagenda;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Serializable, and every field is a primitive or a String, so the whole object can go through
 * Java serialization.
 */
public class Traveller implements Serializable {

    @Json(name = "amount")
    private double amount;

    @Json(name = "quantity")
    private int quantity;

    @Json(name = "discount")
    private double discount;

    @Json(name = "travellerId")
    private String travellerId;

    @Json(name = "priceListAmount")
    private double priceListAmount;

    @Json(name = "traveller")
    private String traveller;

    public double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getDiscount() {
        return discount;
    }

    public String getTravellerId() {
        return travellerId;
    }

    public double getPriceListAmount() {
        return priceListAmount;
    }

    public String getTraveller() {
        return traveller;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, numbers included, so a quantity of 2 prints as
        // quantity = '2'.
        return "Traveller{" +
                "amount = '" + amount + '\'' +
                ",quantity = '" + quantity + '\'' +
                ",discount = '" + discount + '\'' +
                ",travellerId = '" + travellerId + '\'' +
                ",priceListAmount = '" + priceListAmount + '\'' +
                ",traveller = '" + traveller + '\'' +
                "}";
    }
}
