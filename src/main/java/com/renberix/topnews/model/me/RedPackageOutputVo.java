/*
 * Holds the single opNum string behind a getter and setter, so the coin count arrives as text.
 */
package com.renberix.topnews.model.me;

/**
 * Reply of the gold-coin sign-in. opNum is the coins given; "0" means already taken today.
 */
public class RedPackageOutputVo {
    private String opNum;

    public String getOpNum() {
        return opNum;
    }

    public void setOpNum(String opNum) {
        this.opNum = opNum;
    }
}
