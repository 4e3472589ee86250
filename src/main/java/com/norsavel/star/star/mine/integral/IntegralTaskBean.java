/*
 * Holds a single task description string, with no other state and no logic.
 */
package com.norsavel.star.star.mine.integral;

public class IntegralTaskBean {

    private String taskContent;

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }
}
