package com.norsavel.star.star.lotto.bean;

/**
 * Lottery/detail answer holder; the screen reads the draw itself through DataBean.
 */
public class PublicLottoBean {
}
