/*
 * Pairs a setting name with its value, both as strings, with no parsing or defaults; a missing
 * value stays null.
 */
package com.norsavel.star.star.mine.order;

/**
 * One setting of public/config.
 */
public class OptionBean {

    private String option_name;
    private String option_value;

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
}
