/*
 * Holds a product id and a token, and on invoke() passes them, followed by the v_2 and String
 * arguments, to PlayStoreVendor.buildPurchase.
 */
package billing;

import qv.v_2;

public final class PurchaseVerifier implements kotlin.jvm.functions.Function2 {
    public final String productId;
    public final String token;

    /**
     * The first argument becomes productId and the second becomes token.
     */
    public PurchaseVerifier(String str, String str2) {
        this.productId = str;
        this.token = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return PlayStoreVendor.buildPurchase(this.productId, this.token, (v_2) obj, (String) obj2);
    }
}
