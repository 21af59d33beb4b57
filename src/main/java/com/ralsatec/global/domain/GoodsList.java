/*
 * Turns the server's goods list into GoodsIdBean pairs that link each goodsId to the game's
 * propId.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.bean.GoodsIdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsList extends ApiResult {
    public List<GoodsIdBean> goodsIds;

    public List<GoodsIdBean> getGoodsIds() {
        return this.goodsIds;
    }

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            // "goods" is read as text and parsed again, which accepts either a real JSON array or
            // a string holding one. If the key is absent the parse throws, the catch logs it, and
            // goodsIds keeps its earlier value, which is null on a fresh object.
            JSONArray jsonArray = new JSONArray(jsonObject.optString("goods", ""));
            this.goodsIds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                GoodsIdBean bean = new GoodsIdBean();
                bean.setGoogleGoodsId(item.optString("goodsId", ""));
                bean.setGameGoodsId(item.optString("propId", ""));
                this.goodsIds.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
