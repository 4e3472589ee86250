/*
 * Holds one list of ShiTingListBean rows, which stays null until setList is called.
 */
package com.norsavel.star.star.audio_visual_library;

import java.util.List;

public class ShiTingListBeanUp {
    private List<ShiTingListBean> list;
    public List<ShiTingListBean> getList() {
        return list;
    }
    public void setList(List<ShiTingListBean> list) {
        this.list = list;
    }




}
