/*
 * Namespace for two order types: CarOrder groups goods with an email, and OderGood holds an id, an
 * amount and a quantity.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 下单的订单/商品
 */
public class ProductCarBean {
    /**
     * An inner class, not a static one, so new instances need an enclosing ProductCarBean, e.g.
     * outer.new CarOrder(); the same holds for OderGood.
     */
    public class CarOrder {
        private String email;
        private ArrayList<OderGood> goodsList;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGoodsList(ArrayList<OderGood> goodsList) {
            this.goodsList = goodsList;
        }
    }

    public class OderGood {
        private String id;
        private String amount;
        private int quantity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Quantity has a setter but no getter, so it can be read only through serialization or
         * reflection.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
