/* Stand-in for Google Analytics' hit builders: collect the hit's fields in a map that nothing sends. */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String name, String value) {
            fields.put(name, value);
            return (T) this;
        }

        /**
         * Each call overwrites the single "product" key, so only the last product survives,
         * whereas Google Analytics keeps every added product and numbers them in the built hit.
         */
        public T addProduct(Product product) {
            return set("product", String.valueOf(product));
        }

        public T addImpression(Product product, String impressionList) {
            return set("impression:" + impressionList, String.valueOf(product));
        }

        public T setProductAction(ProductAction action) {
            return set("productAction", String.valueOf(action));
        }

        public T setCustomDimension(int index, String dimension) {
            return set("cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }
}
