/*
 * Holds one news entry: id, status flag, tip text and image address.
 */
package com.mivivel.business.mine.minenews;

public class MineNewsItem {
    public int id;
    /** 1 = opened. */
    public int status;
    public String tips;
    public String imgUrl;
}
