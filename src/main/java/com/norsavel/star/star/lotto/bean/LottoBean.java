package com.norsavel.star.star.lotto.bean;

import java.util.List;

/**
 * Answer of Lottery/index: one page of draws.
 */
public class LottoBean {

    private List<LottoListBean> list;

    public List<LottoListBean> getList() {
        return list;
    }

    public void setList(List<LottoListBean> list) {
        this.list = list;
    }
}
