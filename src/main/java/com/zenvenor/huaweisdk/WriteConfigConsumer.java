package com.zenvenor.huaweisdk;

public final class WriteConfigConsumer implements java.util.function.Consumer {
    public final CustomAppActivity activity;

    public WriteConfigConsumer(CustomAppActivity activity, String text) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object param) {
        // param must be a String or the cast throws; it is passed as the data for
        // huawei-config.json.
        CustomAppActivity.onConfigLoaded(this.activity, "huawei-config.json", (String) param);
    }
}
