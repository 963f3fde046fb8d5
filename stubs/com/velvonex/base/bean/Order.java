// Stand-in for the host framework, which no registry serves.
package com.velvonex.base.bean;

public class Order {

    private int money; // in cents

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
