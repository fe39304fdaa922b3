/*
 * Function1 that casts each value to AdState and returns AdsManager2.matchesAdUnit applied to the
 * stored adName and that state.
 */
package ads;

public final class NamedAdLoader implements kotlin.jvm.functions.Function1 {
    public final String adName;

    public NamedAdLoader(String adName) {
        this.adName = adName;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return AdsManager2.matchesAdUnit(this.adName, (AdState) value);
    }
}
