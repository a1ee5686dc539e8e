/*
 * Passes through to AccountStore's product ids, which GameProxy.onCreate sets.
 */
package com.fenranix.lib.provision;

import java.util.List;

public class ProductCatalog {
    public static List<String> getProductIds() {
        return AccountStore.getProductIds();
    }
}
