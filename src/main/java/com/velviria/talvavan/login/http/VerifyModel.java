/*
 * Serializable holder for a task id, a phone number, a boolean state, and a code and message
 * string. It can be built all at once or created empty and filled through setters. It defines no
 * equals or hashCode, so two instances compare by identity.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

public class VerifyModel implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -2196457204659381155L;

    private String taskId;
    private String phone;
    private boolean state;
    private String code;
    private String msg;

    public VerifyModel(String taskId, String phone, boolean state, String code, String msg) {
        this.taskId = taskId;
        this.phone = phone;
        this.state = state;
        this.code = code;
        this.msg = msg;
    }

    /**
     * The empty constructor leaves every string null and state false until the setters are called.
     */
    public VerifyModel() {
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Boolean getter, named isState after the field.
     */
    public boolean isState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    /**
     * Prints every field, including phone and code, so any log line built from it carries them.
     */
    @Override
    public String toString() {
        return "VerifyModel{" +
                "taskId='" + taskId + '\'' +
                ", phone='" + phone + '\'' +
                ", state=" + state +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
