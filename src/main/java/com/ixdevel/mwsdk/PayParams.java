/*
 * Plain holder for one order, filled by the game through setters and read by the channel's
 * IPay.pay. No setter checks its value: unset strings stay null and unset numbers stay 0.
 */
package com.ixdevel.mwsdk;

/**
 * The order that the game hands to IPay.pay.
 */
public class PayParams {
    private String orderID;
    private String productId;
    private String productName;
    private int buyNum;
    /**
     * Stored as given; zero or negative prices are not rejected here.
     */
    private int price;
    /**
     * Free text carried with the order, null unless set.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
