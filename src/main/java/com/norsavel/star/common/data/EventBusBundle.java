package com.norsavel.star.common.data;

import android.os.Bundle;

/**
 * EventBus 消息：key 区分事件，values/values2 或 bundle 带数据
 */
public class EventBusBundle {
    private String key;
    private Bundle bundle;
    private String values;
    private String values2;

    public EventBusBundle(String key) {
        this.key = key;
    }

    public EventBusBundle(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public EventBusBundle(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public EventBusBundle(String key, String values, String values2) {
        this.key = key;
        this.values = values;
        this.values2 = values2;
    }

    public String getKey() {
        return key;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getValues() {
        return values;
    }

    public String getValues2() {
        return values2;
    }
}
