/*
 * Holds a beacon query reply, made of a numeric code and a list of beacon models, and derives one
 * key per beacon.
 */
package com.zenratra.gxmb.model;

import com.zenratra.gxmb.utils.IBeaconUtil;

import java.util.ArrayList;
import java.util.List;

public class BeaconQueryModel {

    private int code;
    private List<GuideBeaconModel> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GuideBeaconModel> getResult() {
        return result;
    }

    public void setResult(List<GuideBeaconModel> result) {
        this.result = result;
    }

    /**
     * Keeps the result order and any duplicates; a null result gives an empty list, never null.
     */
    public ArrayList<String> getKeys() {
        ArrayList<String> data = new ArrayList<>();
        if (result != null) {
            for (GuideBeaconModel model : result) {
                data.add(IBeaconUtil.getBeaconKey(model));
            }
        }
        return data;
    }
}
