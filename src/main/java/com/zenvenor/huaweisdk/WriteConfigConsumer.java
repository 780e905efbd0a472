/*
 * Passes each accepted string, together with the activity given at construction, to
 * CustomAppActivity.onConfigLoaded. The constructor's text argument is not kept.
 */
package com.zenvenor.huaweisdk;

public final class WriteConfigConsumer implements java.util.function.Consumer<String> {
    public final CustomAppActivity activity;

    public WriteConfigConsumer(CustomAppActivity activity, String text) {
        this.activity = activity;
    }

    @Override
    public final void accept(String param) {
        // param is passed as the data for huawei-config.json.
        CustomAppActivity.onConfigLoaded(this.activity, "huawei-config.json", param);
    }
}
