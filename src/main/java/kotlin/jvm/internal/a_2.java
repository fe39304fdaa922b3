/*
 * Holds the identity of a function reference: its arity, bound receiver, owning class, name and
 * signature, plus two flag parts unpacked from one int. equals and hashCode use exactly the same
 * seven parts, so two instances that compare equal always hash alike. toString hands rendering to
 * Reflection.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public class a_2 implements FunctionBase, Serializable {
    private final int f;
    private final int s;
    private final Class b;
    protected final Object a;
    private final String c;
    private final String d;
    private final boolean e_4;

    public a_2(int arity, Object receiver, Class owner, String name, String signature, int extraFlags) {
        this.a = receiver;
        this.b = owner;
        this.c = name;
        this.d = signature;
        // Bit 0 of extraFlags becomes e_4 and the remaining bits shift down into s, so extraFlags
        // 5 gives e_4 true and s 2.
        this.e_4 = (extraFlags & 1) == 1;
        this.f = arity;
        this.s = extraFlags >> 1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        a_2 that = (a_2) other;
        // Receiver and owner go through Intrinsics.areEqual, but c and d are dereferenced
        // directly, so name and signature must never be null.
        return this.e_4 == that.e_4
                && this.f == that.f
                && this.s == that.s
                && Intrinsics.areEqual(this.a, that.a)
                && Intrinsics.areEqual(this.b, that.b)
                && this.c.equals(that.c)
                && this.d.equals(that.d);
    }

    @Override
    public int getArity() {
        return this.f;
    }

    @Override
    public int hashCode() {
        // Each part is added and then multiplied by 31, and a null receiver or owner counts as 0.
        int result = (this.a != null ? this.a.hashCode() : 0) * 31;
        result = (result + (this.b != null ? this.b.hashCode() : 0)) * 31;
        result = (result + this.c.hashCode()) * 31;
        result = (result + this.d.hashCode()) * 31;
        // 1231 and 1237 are the same values Boolean.hashCode gives for true and false.
        result = (result + (this.e_4 ? 1231 : 1237)) * 31;
        result = (result + this.f) * 31;
        return result + this.s;
    }

    @Override
    public String toString() {
        return Reflection.renderLambdaToString(this);
    }
}
