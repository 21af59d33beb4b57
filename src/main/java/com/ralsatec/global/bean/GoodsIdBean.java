/*
 * Holds a store product id and the game's id for it; only setters exist, so nothing in this class
 * reads the values back.
 */
package com.ralsatec.global.bean;

/**
 * A store product id and the game's own id for it.
 */
public class GoodsIdBean {
    private String googleGoodsId;
    private String gameGoodsId;

    public void setGoogleGoodsId(String googleGoodsId) {
        this.googleGoodsId = googleGoodsId;
    }

    public void setGameGoodsId(String gameGoodsId) {
        this.gameGoodsId = gameGoodsId;
    }
}
