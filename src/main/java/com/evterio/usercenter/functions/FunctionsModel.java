package com.evterio.usercenter.functions;

/**
 * One management entry: its name, its type (0 dynamics, 1 comments, 2 members) and the number of
 * items waiting in it.
 */
public class FunctionsModel {
    private String name;
    private int type;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
