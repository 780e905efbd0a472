package com.huawei.hms.ads.reward;

/** Stand-in for HMS Ads' reward of a watched reward ad. */
public class Reward {
    private final String name;
    private final int amount;

    public Reward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "Reward{" + name + " x" + amount + "}";
    }
}
