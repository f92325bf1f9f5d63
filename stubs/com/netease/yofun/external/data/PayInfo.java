// Stand-in for the MuMu SDK: an order to pay.
package com.netease.yofun.external.data;

public class PayInfo {

    private String gameOrderId;
    private int goodsPrice;
    private int orderPrice;
    private int actualPrice;
    private String currency;

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    /**
     * This stub drops goods id, name, count, notify url and reserved; only order id, prices and
     * currency are read back.
     */
    public void setGoodsId(String goodsId) {
    }

    public void setGoodsName(String goodsName) {
    }

    public void setGoodsCount(int goodsCount) {
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNotifyUrl(String notifyUrl) {
    }

    public void setReserved(String reserved) {
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
