package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A parameter of a report definition: its name, the nickname shown for it and whether it is
 * required ("Y").
 */
@Table(name = "ReportParameterModel")
public class ReportParameterModel extends AMBaseModel implements Serializable {
    @Column(name = "Name")
    private String name;

    @Column(name = "Nickname")
    private String nickname;

    @Column(name = "Required")
    private String required;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
