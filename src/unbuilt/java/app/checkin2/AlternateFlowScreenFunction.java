/*
 * Holds nine screen arguments and hands all of them to CheckInScreens.checkInFlowScreenAlternate
 * each time it is called with a Composer and an Integer. The fields are final and set only in the
 * constructor, so every call renders from the same captured inputs. To pass different inputs,
 * build a new instance.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class AlternateFlowScreenFunction implements fw.Function2 {
    public final CheckInUiState host;
    public final fw.Function2 first;
    public final fw.Function1 second;
    public final fw.Function2 third;
    public final Function0 supplierOne;
    public final Function0 supplierTwo;
    public final Function0 supplierThree;
    public final Function0 supplierFour;
    public final int mode;

    public AlternateFlowScreenFunction(CheckInUiState host, fw.Function2 first, fw.Function1 second, fw.Function2 third,
                          Function0 supplierOne, Function0 supplierTwo, Function0 supplierThree,
                          Function0 supplierFour, int mode) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.third = third;
        this.supplierOne = supplierOne;
        this.supplierTwo = supplierTwo;
        this.supplierThree = supplierThree;
        this.supplierFour = supplierFour;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Argument order must match the target's parameters: the captured fields in constructor
        // order, then p0 and p1. A p0 that is not a Composer, or a p1 that is not an Integer,
        // throws ClassCastException.
        return CheckInScreens.checkInFlowScreenAlternate(this.host, this.first, this.second, this.third,
                this.supplierOne, this.supplierTwo, this.supplierThree, this.supplierFour, this.mode,
                (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
