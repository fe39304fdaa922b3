/*
 * Function1 returning WordValidator.validate for an ABTestRefresher.Entry argument; other argument
 * types fail the cast.
 */
package filters;

public final class FilterMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object entry) {
        return WordValidator.validate((ABTestRefresher.Entry) entry);
    }
}
