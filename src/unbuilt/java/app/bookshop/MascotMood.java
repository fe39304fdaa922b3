/*
 * Nineteen moods, each bound at construction to the MascotExpression named in its declaration and
 * returned by getExpression. Each mood maps to the expression of the same name, and reordering
 * constants changes their ordinals.
 */
package app.bookshop;

import enums.EnumIndex;
import enums.LookupTable;

public enum MascotMood {
    Hello(MascotExpression.Hello),
    Excited(MascotExpression.Excited),
    Yum(MascotExpression.Yum),
    Smile(MascotExpression.Smile),
    Thinking(MascotExpression.Thinking),
    Loving(MascotExpression.Loving),
    Proud(MascotExpression.Proud),
    Delighted(MascotExpression.Delighted),
    Explain(MascotExpression.Explain),
    Focused(MascotExpression.Focused),
    Playful(MascotExpression.Playful),
    Curious(MascotExpression.Curious),
    Oops(MascotExpression.Oops),
    Wow(MascotExpression.Wow),
    Confused(MascotExpression.Confused),
    Determined(MascotExpression.Determined),
    Hopeful(MascotExpression.Hopeful),
    Aha(MascotExpression.Aha),
    Hooray(MascotExpression.Hooray);

    private final MascotExpression expression;

    /**
     * Built once at class initialisation from values(), which lists the moods in declaration
     * order.
     */
    private static final LookupTable lookup = EnumIndex.entriesOf(values());

    MascotMood(MascotExpression mascotExpression) {
        this.expression = mascotExpression;
    }

    public final MascotExpression getExpression() {
        return this.expression;
    }
}
